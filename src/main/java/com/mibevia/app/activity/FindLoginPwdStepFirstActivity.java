/*
 * Collects a phone number and an SMS code as the first step of resetting the login password. The
 * resend button validates the phone and requests a code; only a confirmed send starts the 120-tick
 * countdown that locks that button. The next button validates both fields and has the server check
 * the code. On success, the phone is passed as the "phone" extra to FindLoginPwdStepSecondActivity
 * and this screen finishes.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.mobile.base.util.StringUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.CheckIdenfiyCodeReq;
import com.mibevia.app.beans.request.GetIdenfiyCodeReq;
import com.mibevia.app.beans.response.CheckIdenfiyCodeResp;
import com.mibevia.app.beans.response.GetIdenfiyCodeResp;
import com.mibevia.app.utils.AmountUtils;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

//通过短信验证码找回登陆密码的第一步
public class FindLoginPwdStepFirstActivity extends BaseMXActivity {

    @ViewInject(R.id.et_phone_number)
    private EditText phoneNumEt;
    @ViewInject(R.id.et_auth_code)
    private EditText verificationCodeEt;
    @ViewInject(R.id.ok)
    private Button nextStepLbl;
    @ViewInject(R.id.bt_reget_verification_code)
    private Button reGetVerificationCodeButton;

    // 手机号码
    private String phoneNum;
    // 验证码
    private String verificationCode;

    @Override
    public void initView() {
        // The next button starts disabled; the text-change subscriptions below enable it.
        nextStepLbl.setClickable(false);
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("找回登录密码");

        //根据输入内容更新“下一步”按钮状态
        addSubscription(RxTextView.textChanges(phoneNumEt).map(this::onPhoneTextChanged).subscribe());
        addSubscription(RxTextView.textChanges(verificationCodeEt).map(this::onAuthCodeTextChanged).subscribe());
    }

    //手机号文本变化处理器
    Object onPhoneTextChanged(CharSequence charSequence) {
        updateSubmitButtonState();
        return null;
    }

    //验证码文本变化处理器
    Object onAuthCodeTextChanged(CharSequence charSequence) {
        updateSubmitButtonState();
        return null;
    }

    //更新提交按钮状态
    private void updateSubmitButtonState() {
        // Only emptiness is checked here. The phone format and the code are validated again when
        // next is clicked, so an enabled button does not mean the input is valid.
        if (phoneNumEt.length() >= 1 && verificationCodeEt.length() >= 1) {
            nextStepLbl.setBackgroundResource(R.drawable.bt_register);
            nextStepLbl.setClickable(true);
        } else {
            nextStepLbl.setBackgroundResource(R.drawable.borrow_info_btn_shape_disable);
            nextStepLbl.setClickable(false);
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    public int setLayoutResId() {
        return R.layout.find_login_pwd_activity;
    }


    @Override
    @OnClick({R.id.ok, R.id.bt_reget_verification_code, R.id.tb_left_root, R.id.ok_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reget_verification_code:
                // The phone is re-read and trimmed on each click. An empty value and a malformed
                // number get different toasts, and only a number that passes
                // AmountUtils.isMobilePhone triggers the request.
                phoneNum = phoneNumEt.getText().toString().trim();
                if (StringUtils.isEmpty((CharSequence) phoneNum)) {
                    showLongToast("电话号码不能为空！");
                } else if (AmountUtils.isMobilePhone(phoneNum)) {
                    requestVerificationCode();
                } else
                    showLongToast("请输入正确的手机号码！");
                break;

            case R.id.ok://下一步

                // submitAuthCode repeats all field checks itself rather than relying on the
                // button's enabled state.
                submitAuthCode();
                break;

            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void requestVerificationCode() {
        phoneNum = phoneNumEt.getText().toString().trim();

        LoadingHelper.show(FindLoginPwdStepFirstActivity.this);

        GetIdenfiyCodeReq code = new GetIdenfiyCodeReq();
        code.mobilePhone = phoneNum;

        // Results are delivered on the main thread so the handlers can dismiss the dialog and
        // touch views; errors go to onNetworkError.
        addSubscription(ApiClient.getService().findPhoneCaptchaSecond(RequestBuilder.build(code, "/user/findPhoneCaptcha.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onGetCodeResponse, this::onNetworkError));

    }

    //获取短信验证码网络请求错误触发器
    final void onNetworkError(Throwable e) {
        LoadingHelper.dismiss();
        showNoNetWorkToast();
    }

    //获取短信验证码网络请求成功触发器
    void onGetCodeResponse(GetIdenfiyCodeResp resultVal) {
        LoadingHelper.dismiss();
        // There are two levels of result: an outer result of "1" means the call succeeded, and an
        // inner data.result of "1" means the code was sent. An inner failure shows the server's
        // data.Msg instead.
        if (resultVal != null && "1".equalsIgnoreCase(resultVal.result)) {
            if ("1".equalsIgnoreCase(resultVal.data.result)) {
                showShortToast("短信验证码已发送成功，请在有效期内使用");
                startCountdown();
            } else {
                showShortToast(resultVal.data.Msg);
            }
        } else {
            showNoNetWorkToast();
        }
    }

    //开始倒数计数器
    private void startCountdown() {
        // timer(0, 1, SECONDS) emits 0, 1, 2, and so on, starting at once and then every second.
        // take(120) keeps 120 of them, after which completion calls resetCountdownButton; errors
        // go to the empty ignoreCountdownError.
        addSubscription(Observable.timer(0, 1, TimeUnit.SECONDS).take(120).observeOn(AndroidSchedulers.mainThread()).subscribe(this::updateCountdownText, FindLoginPwdStepFirstActivity::ignoreCountdownError, this::resetCountdownButton));
    }

    void updateCountdownText(Long n) {
        // Counts down from 119s at n = 0 to 0s at n = 119, and keeps the button unclickable on
        // every tick.
        reGetVerificationCodeButton.setText(120L - n - 1L + "s");
        reGetVerificationCodeButton.setClickable(false);
    }

    // 空事件
    static void ignoreCountdownError(Throwable e) {
    }

    final void resetCountdownButton() {
        reGetVerificationCodeButton.setText("重新获取");
        reGetVerificationCodeButton.setClickable(true);
    }

    /**
     * 验证验证码
     */
    private void submitAuthCode() {
        verificationCode = verificationCodeEt.getText().toString().trim();
        // The phone is read again here, so the number sent for checking is whatever the field
        // holds at submit time.
        phoneNum = phoneNumEt.getText().toString().trim();
        // The checks run in order: phone empty, phone format, code empty. The first failure shows
        // a toast and returns before any request is sent.
        if (StringUtils.isEmpty((CharSequence) phoneNum)) {
            showLongToast("电话号码不能为空！");
            return;
        }
        if (!AmountUtils.isMobilePhone(phoneNum)) {
            showLongToast("请输入正确的手机号码！");
            return;
        }
        if (StringUtils.isEmpty((CharSequence) verificationCode)) {
            showLongToast("验证码不能为空！");
            return;
        }
        checkAuthCode(verificationCode);
    }

    private void checkAuthCode(String verificationCode) {
        // 提交
        LoadingHelper.show(this);
        CheckIdenfiyCodeReq request = new CheckIdenfiyCodeReq();
        request.mobilePhone = phoneNum;
        request.content = verificationCode;
        addSubscription(ApiClient.getService().provingCaptchaSecond(RequestBuilder.build(request, "/user/provingCaptcha.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onCheckCodeResponse, this::onCheckCodeError));
    }

    //检验验证码网络请求错误触发器
    void onCheckCodeError(Throwable e) {
        LoadingHelper.dismiss();
        showNoNetWorkToast();
    }

    //校验验证码网络请求成功触发事件
    void onCheckCodeResponse(CheckIdenfiyCodeResp resultVal) {
        LoadingHelper.dismiss();

        if (resultVal != null && "1".equalsIgnoreCase(resultVal.result)) {
            // Only when the server accepts the code is the step-two screen opened with the phone
            // extra and this activity finished; a rejected code shows data.Msg and keeps the user
            // here.
            if ("1".equalsIgnoreCase(resultVal.data.result)) {

                Bundle bundle = new Bundle();
                bundle.putString("phone", phoneNum);
                startActivity(FindLoginPwdStepSecondActivity.class, bundle);
                finish();
            } else {
                showShortToast(resultVal.data.Msg);
            }
        } else {
            showNoNetWorkToast();
        }

    }

}
