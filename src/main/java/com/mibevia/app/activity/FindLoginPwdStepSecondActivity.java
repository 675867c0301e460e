/*
 * Sets the new login password as the second step of the reset flow. initView reads the "phone"
 * extra and looks up the user by that phone to obtain userId. It also attaches the app keyboard to
 * both password fields and wires the show-password checkbox. Confirming sends the encoded password
 * with that userId. On success the screen finishes, and onDestroy then closes
 * FindLoginPwdStepFirstActivity through ActivityStack.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.PasswordEncoder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.FindLoginPwdReq;
import com.mibevia.app.beans.request.GetPhoneNumReq;
import com.mibevia.app.beans.response.FindLoginPwdResp;
import com.mibevia.app.beans.response.GetPhoneNumResp;
import com.mibevia.app.utils.AmountUtils;
import com.mibevia.app.utils.PasswordValidator;
import com.mibevia.app.view.MinXinKeyboard;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

//通过短信验证码找回登陆密码的第二步
public class FindLoginPwdStepSecondActivity extends BaseMXActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * 用户名
     */
    private String phone;
    /**
     * 新密码
     */
    @ViewInject(R.id.et_pwd)
    private EditText mNewLoginPwd;
    /**
     * 再次输入密码
     */

    @ViewInject(R.id.et_new_pwd)
    private EditText mNewLoginPwdAgain;


    // 显示字符
    @ViewInject(R.id.cb_show_pwd)
    private CheckBox showPwdCheckBox;

    // 新密码
    private String pwdStr;
    //确认新密码
    private String pwdStrAgain;
    // 用户ID
    private String userId;
    /**
     * 密码是否改变
     */
    private boolean pwdIscahnge = false;

    private String tag;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_find_loginpwd_step_second;
    }

    @Override
    public void initView() {


        // Without extras, phone stays null, and the lookup below is sent with that value.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            //手机号
            phone = bundle.getString("phone");
            tag = bundle.getString("isTag");
        }
        //初始化用户
        loadUserByPhone();

        MinXinKeyboard minXinKeyboard = new MinXinKeyboard(this);
        minXinKeyboard.attachTo(mNewLoginPwd, MinXinKeyboard.TYPE.ALPHA);
        MinXinKeyboard minXinKeyboard2 = new MinXinKeyboard(this);
        minXinKeyboard2.attachTo(mNewLoginPwdAgain, MinXinKeyboard.TYPE.ALPHA);
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("设置登录密码");
        showPwdCheckBox.setOnCheckedChangeListener(this);

    }

    @Override
    public void loadData() {
        // onLoadUserResponse also writes userId when the lookup returns data, and whichever
        // assignment runs last is what submitNewPassword sends. When only "phone" was passed,
        // getStringExtra returns null here.
        userId = getIntent().getStringExtra("userId");
    }

    /**
     * 获取用户相关信息
     */
    private void loadUserByPhone() {

        GetPhoneNumReq request = new GetPhoneNumReq();
        request.userName = phone;
        //加载对话框
        LoadingHelper.show(this);
        //请求获取信息
        ApiClient.getService().findUserByEmailAndPhone(RequestBuilder.build(request, "/user/findUserByEmailandPhone.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onLoadUserResponse, this::onLoadUserError);
    }

    final void onLoadUserError(Throwable e) {
        showNoNetWorkToast();
        LoadingHelper.dismiss();
    }

    void onLoadUserResponse(GetPhoneNumResp resultVal) {

        LoadingHelper.dismiss();
        // A response without data leaves userId unchanged.
        if (null != resultVal.data) {
            this.userId = resultVal.data.userId;
        }
    }

    @Override
    @OnClick({R.id.bt_next_step})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next_step://确定修改
                pwdStr = mNewLoginPwd.getText().toString().trim();
                pwdStrAgain = mNewLoginPwdAgain.getText().toString().trim();
                // Both passwords are trimmed before the comparison, and the request is sent only
                // when PasswordValidator accepts the pair.
                if (PasswordValidator.isPasswordConfirmed(pwdStrAgain, pwdStr)) {
                    submitNewPassword();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交新密码
     */
    public void submitNewPassword() {
        LoadingHelper.show(this);
        FindLoginPwdReq request = new FindLoginPwdReq();
        // Each submission carries a fresh random six-character uuid.
        request.uuid = AmountUtils.randomString(6);
        // The confirmation text is the one encoded and sent; it has passed the validator together
        // with pwdStr, and isEncode = 2 goes along with it.
        request.passWord = PasswordEncoder.encode(pwdStrAgain);
        request.userId = userId;
        request.isEncode = 2;

        ApiClient.getService().updatePassword(RequestBuilder.build(request, "/user/updatePassword.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onSubmitResponse, this::onSubmitError);
    }

    void onSubmitError(Throwable e) {
        LoadingHelper.dismiss();
        showNoNetWorkToast();
    }

    /**
     * 通过验证码找回登录密码设置
     */
    //提交新密码成功触发事件
    void onSubmitResponse(FindLoginPwdResp resultVal) {
        LoadingHelper.dismiss();
        // Success needs an outer result of "1" and an inner data.result of "1". It sets
        // pwdIscahnge, so that onDestroy, reached through finish(), also closes the first step.
        if (null != resultVal && "1".equalsIgnoreCase(resultVal.result)) {
            if ("1".equalsIgnoreCase(resultVal.data.result)) {
                pwdIscahnge = true;
                showShortToast("修改成功");
                finish();
            } else {
                showLongToast(resultVal.data.msg);
            }
        } else {
            // An outer failure shows errorMsg with its HTML tags converted by Html.fromHtml;
            // concatenating with an empty string turns the result into plain text.
            showLongToast("" + Html.fromHtml(resultVal.errorMsg));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_show_pwd:
                changShowStatus(isChecked);

                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a successful password change closes the first step.
        if (pwdIscahnge) {
            ActivityStack.getInstance().finishActivity(FindLoginPwdStepFirstActivity.class);
        }
    }

    /**
     * 更新显示密码输入形式
     */
    private void changShowStatus(boolean isChecked) {
        // When checked, the visible-password variation shows plain characters; when unchecked, the
        // text class plus the password variation masks them again.
        mNewLoginPwd.setInputType(isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Changing the input type can move the cursor, so the selection is reset to the end of
        // each field.
        Selection.setSelection(mNewLoginPwd.getText(), mNewLoginPwd.getText().length());
        mNewLoginPwdAgain.setInputType(isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Selection.setSelection(mNewLoginPwdAgain.getText(), mNewLoginPwdAgain.getText().length());
    }
}
