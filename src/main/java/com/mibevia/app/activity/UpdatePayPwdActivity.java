/*
 * Asks for the current payment password on a numeric in-app keyboard and checks it with the server
 * before leading on to the reset screen. initView binds the keyboard and sets the title, onClick
 * routes the submit and forgot buttons, and submitOldPassword sends the encoded password and
 * handles the reply. On success the entered password is passed to ResetPayPwdActivity in the
 * "updateActivity" extra and result code 100 is set. A server rejection opens a dialog that leads
 * to the forgot-password flow.
 */
package com.mibevia.app.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.mobile.base.util.PasswordEncoder;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.AuthOldPwdReq;
import com.mibevia.app.beans.response.AuthOldPwdResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.view.MinXinKeyboard;

import cz.msebera.android.httpclient.Header;

public class UpdatePayPwdActivity extends BaseMXActivity {
    @ViewInject(R.id.editText)
    private EditText passwordInput;
    /**
     * Holds the trimmed input from the latest submit; the success callback reads it to forward to
     * the reset screen.
     */
    private String payPassword;

    @Override
    public int setLayoutResId() {
        return R.layout.input_old_pwd;
    }

    @Override
    public void initView() {
        /*软键盘*/
        MinXinKeyboard minXinKeyboard = new MinXinKeyboard(this);
        // Input comes from the custom keyboard in numeric mode.
        minXinKeyboard.bindInput(passwordInput, MinXinKeyboard.TYPE.NUM);


        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("修改交易密码");

    }

    @Override
    public void loadData() {

    }
    @Override
    @OnClick({R.id.bt_isok, R.id.tv_forget_pay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_isok:/*提交*/
                submitOldPassword();
                break;
            case R.id.tv_forget_pay://忘记密码
                // Forgot path: opens AuthStatusActivity and closes this screen.
                startActivity(AuthStatusActivity.class);
                finish();
                break;
        }
    }

    /**
     * 验证用户输入的密码
     */
    public void submitOldPassword() {


        // Trimmed, so surrounding spaces are neither encoded nor forwarded.
        payPassword = passwordInput.getText().toString().trim();//用户密码
        LoadingHelper.show(this);
        AuthOldPwdReq authReq = new AuthOldPwdReq();
        authReq.isEncode = "2";
        authReq.payPassword = PasswordEncoder.encode(payPassword);
        authReq.userId = app.getLoginUserId();
        ApiClient.getInstance().verifyOldPayPassword(authReq, new JsonResponseCallback<AuthOldPwdResp>(AuthOldPwdResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, AuthOldPwdResp response) {
                LoadingHelper.dismiss();
                // Two levels of result: the outer "1" means the request was handled and
                // data.result gives the verdict. A non-null reply with any other outer value only
                // shows errorMsg, and a null reply only dismisses the loading view.
                if (response != null && "1".equals(response.result)) {
                    /*0：失败 1：成功*/
                    if ("1".equals(response.data.result)) {
                        //验证成功，进入重置交易密码界面
                        Bundle bundle = new Bundle();
                        bundle.putString("updateActivity", payPassword);
                        startActivity(ResetPayPwdActivity.class, bundle);
                        // The result is set before finish so the calling screen receives code 100.
                        setResult(100);
                        finish();

                    } else {
                        // The server message appears with cancel and "forgot password" buttons;
                        // the primary button opens AuthStatusActivity and closes this screen.
                        DialogUtils.showCustomButtonDialogWithFlag(context, response.data.msg, "取消", "忘记密码", true, new DialogUtils.DialogClickListener() {
                            @Override
                            public void onPrimaryClick(Dialog dialog, View view) {
                                startActivity(AuthStatusActivity.class);
                                finish();
                            }
                        });

                    }
                } else if (response != null) {
                    UpdatePayPwdActivity.this.showShortToast(response.errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Every transport failure, whatever the status code, ends the loading view and
                // shows the generic no-network toast.
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }
        });
    }

}
