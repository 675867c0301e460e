/*
 * Screen that checks an SMS code before opening a web page where the deposit trade password is
 * set. initView picks the title from the "source" extra, fetches the user's phone number and
 * watches the code field to style the submit button. The resend control asks the server for an SMS
 * and, on success, starts a 120-tick countdown that keeps the control unclickable. Submit checks
 * the code, then calls setTransPwd and opens DepositWebSetPasswordActivity with the returned URLs,
 * finishing this screen. Every request is registered with addSubscription and observed on the main
 * thread, and the phone number stored by the first call is reused by both later requests.
 */
package com.mibevia.deposit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.CheckIdenfiyCodeReq;
import com.mibevia.app.beans.request.GetIdenfiyCodeReq;
import com.mibevia.app.beans.request.GetPhoneNumReq;
import com.mibevia.app.beans.response.CheckIdenfiyCodeResp;
import com.mibevia.app.beans.response.GetIdenfiyCodeResp;
import com.mibevia.app.beans.response.GetPhoneNumResp;
import com.mibevia.deposit.beans.request.SetTransPwdReq;
import com.mibevia.deposit.beans.response.SetTransPwdResp;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 密码验证页面
 */
public class JxPwdAuthActivity extends BaseMXActivity {
    /**
     * Values 1 to 4 each pick a title in initView; any other value, including 0, gets the default
     * title.
     */
    private int source = 0;

    @ViewInject(R.id.tv_phone_number)
    private TextView tv_phone_number;
    @ViewInject(R.id.et_auth_code)
    private EditText et_auth_code;
    @ViewInject(R.id.bt_reget_verification_code)
    private TextView bt_reget_verification_code;
    @ViewInject(R.id.ok)
    private Button ok;

    /**
     * 存管系统返回的成功跳转URL
     */
    private String successUrl;
    /**
     * 存管系统返回的失败跳转URL
     */
    private String failedUrl;
    /**
     * Filled by showPhoneNumber and sent by both requestVerificationCode and verifyAuthCode, so
     * those requests carry null if the phone lookup has not completed.
     */
    private String mobilePhone;
    private boolean inputEntered;

    @Override
    public int setLayoutResId() {
        return R.layout.update_login_pwd;
    }

    @Override
    public void initView() {
        // Bundle.getInt returns 0 when the key is absent, which lands on the default case.
        source = getIntent().getExtras().getInt("source");
        switch (source){
            case 1:
                setDefaultAccountCenterStyleTopBar().setTitleMiddleText("密码管理", new MiddleClickListener[0]);
                break;
            case 2:
                setDefaultAccountCenterStyleTopBar().setTitleMiddleText("修改交易密码", new MiddleClickListener[0]);
                break;
            case 3:
                setDefaultAccountCenterStyleTopBar().setTitleMiddleText("找回交易密码", new MiddleClickListener[0]);
                break;
            case 4:
                setDefaultAccountCenterStyleTopBar().setTitleMiddleText("设置交易密码", new MiddleClickListener[0]);
                break;
            default:
                setDefaultAccountCenterStyleTopBar().setTitleMiddleText("密码管理", new MiddleClickListener[0]);
                break;
        }

        loadPhoneNumber();
        // The map step does the per-keystroke work; subscribe() with no handlers only starts the
        // stream, and the mapped values are dropped.
        addSubscription(RxTextView.textChanges(et_auth_code).map(PwdAuthValidateAction.create(this)).subscribe());
    }

    /**
     * Returns null only to fit a mapping function whose output is ignored; access$2400 is the
     * bridge that calls it.
     */
    private Object onAuthCodeTextChanged(CharSequence text) {
        String content = text.toString();
        updateSubmitButton(content);
        return null;
    }

    /**
     * A non-empty field enables the button and switches to the active background. An empty field
     * only restores the plain background and leaves the enabled state as it was; verifyAuthCode
     * still rejects an empty code.
     */
    private void updateSubmitButton(String content) {
        if (content.length() > 0) {
            // Moves the cursor to the end of the text after each change.
            et_auth_code.setSelection(et_auth_code.getText().length());
            inputEntered = true;
            ok.setEnabled(true);
            ok.setBackgroundResource(R.drawable.paypwd_btn_bg_pro);

        } else {
            ok.setBackgroundResource(R.drawable.paypwd_btn_bg);

        }
    }

    @Override
    public void loadData() {

    }

    private void loadPhoneNumber() {
        GetPhoneNumReq req = new GetPhoneNumReq();
        req.userName = app.getUserName();

        // The loading indicator is dismissed by either showPhoneNumber or onPhoneNumberError,
        // whichever the request ends in.
        LoadingHelper.show(this);
        addSubscription(ApiClient.getService()
                .findUserByEmailAndPhone(RequestBuilder.build(req, "/user/findUserByEmailandPhone.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PwdAuthPhoneAction.create(this), PwdAuthFailAction.create(this)));
    }

    final void onPhoneNumberError(Throwable error) {
        showNoNetWorkToast();
        LoadingHelper.dismiss();
    }
    /**
     * 展示手机号信息和数据填充
     */
    private void showPhoneNumber(GetPhoneNumResp response) {
        LoadingHelper.dismiss();
        // With no data, only the loading indicator is dismissed and the label keeps its layout
        // text.
        if (response.data != null) {
            mobilePhone = response.data.mobilePhone;
            // Numbers longer than 7 characters keep the first three and everything from index 7,
            // so "12345678901" shows as "123****8901". Shorter numbers are shown as-is with a
            // format-error toast.
            if (response.data.mobilePhone.length() > 7) {
                StringBuffer sb = new StringBuffer();
                sb.append(response.data.mobilePhone.substring(0, 3)).append("****").append(response.data.mobilePhone.substring(7));
                tv_phone_number.setText("向" + sb.toString() + "发送短信，请输入收到的短信验证码");
            } else {
                tv_phone_number.setText("向" + response.data.mobilePhone + "发送短信，请输入收到的短信验证码");
                showShortToast("手机号码格式错误!");
            }

        }
    }

    @Override
    @OnClick({R.id.ok, R.id.bt_reget_verification_code})
    public void onClick(View v) {
        // Both ids are bound by the @OnClick annotation; other ids do nothing.
        switch (v.getId()) {
            case R.id.ok:
                verifyAuthCode();
                break;
            case R.id.bt_reget_verification_code:
                requestVerificationCode();
                break;
        }
    }
    /**
     * 获取手机验证码
     */
    private void requestVerificationCode() {
        GetIdenfiyCodeReq req = new GetIdenfiyCodeReq();
        // Sends the number stored by showPhoneNumber.
        req.mobilePhone = mobilePhone;

        LoadingHelper.show(this);
         addSubscription( ApiClient.getService()
                .findPhoneCaptcha(RequestBuilder.build(req, "/user/findPhoneCaptcha.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(PwdAuthCodeAction.create(this),PwdAuthCodeErrorAction.create(this)));
    }

    final void onRequestCodeError(Throwable error) {
        LoadingHelper.dismiss();
        showNoNetWorkToast();
    }

    /**
     * 校验短信验证码
     */
    private void verifyAuthCode() {
        String code = et_auth_code.getText().toString().trim();
        // The code is trimmed first, so a field holding only spaces is rejected here without a
        // request.
        if (code.isEmpty()) {
            showShortToast("请输入正确的验证码");
            return;
        }

        CheckIdenfiyCodeReq req = new CheckIdenfiyCodeReq();
        req.mobilePhone = mobilePhone;
        req.content = code;

        LoadingHelper.show(this);
        addSubscription(ApiClient.getService()
                .provingCaptcha(RequestBuilder.build(req, "/user/provingCaptcha.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PwdAuthCheckCodeAction.create(this), PwdAuthDialErrorAction.create(this)));
    }

    final void onVerifyCodeError(Throwable error) {
        LoadingHelper.dismiss();
        showNoNetWorkToast();
    }
    private void onRequestCodeResult(GetIdenfiyCodeResp response){
        LoadingHelper.dismiss();
        // This check runs before the outer result is read, so a failed response with no data
        // dismisses the indicator but shows no message.
        if (response == null || response.data == null ){
            return;
        }

            // Only an outer and an inner result both equal to "1" count as sent. An inner failure
            // shows data.Msg, and an outer failure shows errorMsg.
            if("1".equals(response.result)){
                if("1".equals(response.data.result)){
                    showLongToast("验证码短信已发送，请在有效期内完成操作");
                    startCountdown();

                }else{

                    showLongToast(response.data.Msg);
                }
            }else {
                showLongToast(response.errorMsg);
            }

    }
    /**
     * 验证码倒计时
     */
    private void startCountdown() {
        // timer(0, 1, SECONDS) emits 0, 1, 2, … with the first tick at once; take(120) stops after
        // 120 ticks and then the third handler runs on completion.
        addSubscription(
                Observable.timer(0, 1, TimeUnit.SECONDS)
                .take(120)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        PwdAuthTimerAction.create(this),
                        PwdAuthStaticErrorAction.getInstance(),
                        PwdAuthConfirmAction.create(this)));
    }

    private void updateCountdown(Long count) {
        // The arithmetic runs on longs before the string is joined: count 0 gives "119s" and count
        // 119 gives "0s". The control is made unclickable again on every tick.
        bt_reget_verification_code.setText(120 - count - 1 + "s");
        bt_reget_verification_code.setClickable(false);
    }

    static void onCountdownError(Throwable error) {
    }

    final void resetCountdown() {
        // Restores the resend label and lets it be tapped again.
        bt_reget_verification_code.setText("重新获取");
        bt_reget_verification_code.setClickable(true);
    }
    private void onVerifyCodeResult(CheckIdenfiyCodeResp response){
        LoadingHelper.dismiss();
        // Outer and inner result both "1" move on to setTradePassword. An inner failure shows
        // data.Msg, and an outer failure shows errorMsg.
        if (response != null && "1".equals(response.result)){
            if ("1".equals(response.data.result)){
                setTradePassword();
            }else {
                showShortToast(response.data.Msg);
            }
        }else {
            showShortToast(response.errorMsg);
        }
    }



    private void setTradePassword() {
        // Only the logged-in user id is sent. The loading indicator was already dismissed in
        // onVerifyCodeResult, and this request does not show it again.
        SetTransPwdReq req = new SetTransPwdReq();
        req.userId = app.getLoginUserId();

        addSubscription(ApiClient.getService()
                .setTransPwd(RequestBuilder.build(req, "/userTransPwd/setTransPwd.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SetTransPwdResp>() {
                    @Override
                    public void call(SetTransPwdResp response) {

                        handleResetResult(response);

                    }
                    public void handleResetResult(SetTransPwdResp response) {
                        // The inner result must equal "success" here, unlike the "1" used by the
                        // other responses on this screen. An inner failure shows data.msg, and an
                        // outer failure shows errorMsg.
                        if (response != null && "1".equals(response.result)){
                            if("success".equals(response.data.result)){
                                openResetPasswordPage(response);
                            }else{
                                showShortToast(response.data.msg);
                                return;
                            }
                        }else{
                            showShortToast(response.errorMsg);
                            return;
                        }
                    }


                },PwdAuthErrorAction.create(this)));
    }

    final void onSetPasswordError(Throwable error) {
        LoadingHelper.dismiss();
        showNoNetWorkToast();


    }

    /**
     * 跳转存管系统设置密码页面
     */
    private void openResetPasswordPage(SetTransPwdResp response) {
        Bundle bundle = new Bundle();
        // The URLs are kept in fields and also placed in the bundle under "success" and "failed",
        // next to the target "url" and the "params" object.
        successUrl = response.data.RESETPWD_SURL;
        failedUrl =  response.data.RESETPWD_FURL;
        bundle.putSerializable("url", response.data.TARGET_URL);
        bundle.putSerializable("success", successUrl);
        bundle.putSerializable("failed", failedUrl);
        bundle.putSerializable("params", response.data.parameters);

        Intent i = new Intent(this, DepositWebSetPasswordActivity.class);
        i.putExtras(bundle);
        startActivityForResult(i, 1);
        // Finishing right after the launch removes this screen, so any result for request code 1
        // is not received here.
        finish();
    }

    /**
     * Static package-level bridges that let other classes in this package reach the private
     * handlers below.
     */
    static Object access$2400(JxPwdAuthActivity activity, CharSequence text) {
        return activity.onAuthCodeTextChanged(text);
    }

    static void access$2600(JxPwdAuthActivity activity, CheckIdenfiyCodeResp response) {
        activity.onVerifyCodeResult(response);
    }

    static void access$2700(JxPwdAuthActivity activity, GetIdenfiyCodeResp response) {
        activity.onRequestCodeResult(response);
    }

    static void access$2800(JxPwdAuthActivity activity, GetPhoneNumResp response) {
        activity.showPhoneNumber(response);
    }

    static void access$2900(JxPwdAuthActivity activity, Long count) {
        activity.updateCountdown(count);
    }
}
