/*
 * Second registration step: shows the masked phone number, runs a countdown on the resend button,
 * checks the typed SMS code with the server, and then hands the phone number and invitation code
 * to the password-setup screen. The countdown survives leaving and reopening this screen because
 * the last send time and phone number are cached on the application object and compared in
 * initView. requestCode asks for a new code, stores the send time and restarts the countdown with
 * the server's validity period. verifyCode submits the code, and onVerifyResult maps each result
 * code to navigation, a message or a resend dialog.
 */
package com.mibevia.reactive.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.mobile.base.ActivityStack;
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
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 验证码界面
 */
public class AppRegistCodeActivity extends BaseMXActivity {


    @ViewInject(R.id.tv_verificationcode)
    private TextView  tv_verificationcode;
    @ViewInject(R.id.et_verification_code)
    private EditText  et_verification_code;
    @ViewInject(R.id.tv_resend)
    private TextView  tv_resend;
    @ViewInject(R.id.tv_next)
    private TextView  tv_next;
    private String    phone_number;
    private String    invitationCode;
    /**
     * Default countdown length in seconds; resendTime takes the server's phoneCaptchaValidTime
     * instead whenever that is positive.
     */
    private int       INIT_RESEND_TIME = 120;
    private Date      date_send;
    private long      currentTimeSend;
    private int       resendTime       = INIT_RESEND_TIME;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_phone_registcode;
    }

    @Override
    public void initView() {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Bundle extras = getIntent().getExtras();
        // Expects extras carrying the phone number. The mask keeps the first three characters and
        // everything from index 7 on, so "12345678901" shows as "123****8901".
        phone_number = extras.getString("phone_number");
        if (!TextUtils.isEmpty(phone_number)) {
            String temp = phone_number.substring(0, 3) + "****" + phone_number.substring(7, phone_number.length());
            tv_verificationcode.setText("向" + temp + "手机发送短信，\n 请输入收到的短信验证码");
        }
        invitationCode = extras.getString("invitation_code");
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("用户注册");
        tv_next.setClickable(false);
        //开始读秒设置
        date_send = new Date(System.currentTimeMillis());
        currentTimeSend = date_send.getTime();
        // Seconds since the last send stored on the app. Example: a code sent 30 s ago with
        // resendTime 120 leaves 90 s to count down. A stored time of 0 makes pos roughly the epoch
        // in seconds, so no countdown runs.
        long pos = (Math.abs(currentTimeSend) - Math.abs(app.getCurrentTime())) / 1000;
        // The countdown resumes only for the same phone number cached on the previous visit; any
        // other number resets the stored time and enables the button at once.
        if (resendTime - pos > 0 && phone_number.equals(app.getPendingData())) {
            long temp = resendTime - pos;
            startCountDown(temp, getResources().getString(R.string.resend));
        } else {
            app.setCurrentTime(0);
            startCountDown(0, "获取验证码");
        }
        //缓存上一次输入的手机号码,如果是新的就从新计时,否则接着上次
        app.setPendingData(phone_number);
        addSubscription(
                RxTextView.textChanges(et_verification_code).subscribe(
                        this::onCodeTextChanged)
        );
        ActivityStack.getInstance().pushBackStack(this);
    }

    void onCodeTextChanged(CharSequence sequence) {
        updateNextButton();
    }

    /**
     * With time 0 the button is enabled right away. Otherwise the interval emits 0, 1, 2 … once
     * per second, starting immediately, and take stops it after time ticks.
     */
    private void startCountDown(long time, String text) {
        if (time != 0) {
            addSubscription(Observable.timer(0, 1, TimeUnit.SECONDS)
                    .take((int) time)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> onCountdownTick(time, aLong),
                            AppRegistCodeActivity::ignoreError,
                            () -> resetResendButton(text))

            );
        } else {
            tv_resend.setText(text);
            tv_resend.setClickable(true);
        }
    }

    /**
     * Example: with time 120 the first tick shows "119s" and the last, aLong 119, shows "0s"; the
     * completion callback then restores the button text.
     */
    void onCountdownTick(long time, Long aLong) {
        tv_resend.setText((time - aLong - 1) + "s");
        tv_resend.setClickable(false);
        if (!TextUtils.isEmpty(phone_number)) {
            String temp = phone_number.substring(0, 3) + "****"
                    + phone_number.substring(7, phone_number.length());
            tv_verificationcode.setText("已向"
                    + temp + "手机发送短信，\n 请输入收到的短信验证码");
        }
    }

    /**
     * Countdown errors are dropped without changing the button.
     */
    final static void ignoreError(Throwable throwable) {
        // Ignore
    }

    void resetResendButton(String text) {
        tv_resend.setText(text);
        tv_resend.setClickable(true);
    }

    @Override
    public void loadData() {
    }

    @Override
    @OnClick(value = {2131559177, 2131559178, 2131559179})
    public void onClick(View v) {
        // Resend asks for a new code; next submits the typed code.
        switch (v.getId()) {
            case R.id.tv_resend:
                requestCode();
                break;
            case R.id.tv_next:
                verifyCode();
                break;
            default:
                break;
        }
    }

    /**
     * The trimmed code is sent with type "1"; the loading indicator is dismissed by either handler
     * and also in onResume.
     */
    private void verifyCode() {
        String hint = et_verification_code.getText().toString().trim();
        CheckIdenfiyCodeReq codeReq = new CheckIdenfiyCodeReq();
        codeReq.mobilePhone = phone_number;
        codeReq.content = hint;
        codeReq.type = "1";
        LoadingHelper.show(this);
        addSubscription( ApiClient.getService()
                .provingCaptcha(RequestBuilder.build(codeReq, "/user/provingCaptcha.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVerifyResult,
                        this::onVerifyError));

    }

    final void onVerifyError(Throwable throwable) {
        LoadingHelper.dismiss();
        this.showNoNetWorkToast();
    }

    /**
     * A null response or null data only dismisses the loading indicator.
     */
    void onVerifyResult(CheckIdenfiyCodeResp codeResp) {
        LoadingHelper.dismiss();
        if (codeResp != null) {
            if (codeResp.data != null) {
                switch (codeResp.data.result) {
                    // This screen is not finished here, so it stays under the password screen.
                    case "1":
                        Intent intent = new Intent(this, AppRegistSetPwdActivity.class);
                        intent.putExtra("phone_number", phone_number);
                        intent.putExtra("invitation_code", invitationCode);
                        startActivity(intent);
                        break;
                    case "0":
                    case "2":
                        this.showShortToast(codeResp.data.Msg);
                        break;
                    case "3":
                        DialogUtils.showCustomButtonDialog(
                                AppRegistCodeActivity.this, codeResp.data.Msg,
                                "取消",
                                "重新发送", new DialogUtils.DialogClickListener() {

                                    @Override
                                    public void onPrimaryClick(Dialog dialog,
                                                               View view) {
                                        //重发验证码
                                        requestCode();
                                    }
                                });
                        break;
                    // Clearing the field fires the text-change subscription, which disables the
                    // next button again.
                    case "4":
                        this.showLongToast("短信验证码输入错误,请重新输入");
                        et_verification_code.setText("");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * This check does not trim, so spaces alone enable the button, although verifyCode trims them
     * before sending.
     */
    private void updateNextButton() {
        if (et_verification_code.getText().toString().isEmpty()) {
            tv_next.setBackgroundResource(R.drawable.borrow_info_btn_shape_disable);
            tv_next.setClickable(false);
        } else {
            tv_next.setBackgroundResource(R.drawable.bt_register);
            tv_next.setClickable(true);
        }
    }

    private void requestCode() {
        GetIdenfiyCodeReq codeReq = new GetIdenfiyCodeReq();
        codeReq.mobilePhone = phone_number;
        codeReq.type = 1;
        LoadingHelper.show(this);
        addSubscription(ApiClient.getService()
                        .findPhoneCaptcha(RequestBuilder.build(codeReq, "/user/findPhoneCaptcha.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onRequestCodeResult,
                                this::onRequestCodeError)

        );
    }

    final void onRequestCodeError(Throwable throwable) {
        LoadingHelper.dismiss();
        this.showNoNetWorkToast();
    }

    /**
     * A code counts as sent only when both the top-level result and data.result are "1".
     */
    void onRequestCodeResult(GetIdenfiyCodeResp codeResp) {
        LoadingHelper.dismiss();
        if (codeResp != null) {
            if (codeResp.data != null) {
                if ("1".equals(codeResp.result)) {
                    if ("1".equals(codeResp.data.result)) {
                        this.showLongToast("验证码短信已发送，请在有效期内完成操作");
                        date_send = new Date(System.currentTimeMillis());
                        currentTimeSend = date_send.getTime();
                        // Expects a numeric string; a value of zero or less keeps the previous
                        // resendTime.
                        int sendTime = Integer.parseInt(codeResp.data.phoneCaptchaValidTime);
                        if (sendTime > 0) {
                            resendTime = sendTime;
                        }
                        //更新发送时间
                        app.setCurrentTime(currentTimeSend);
                        startCountDown(resendTime, getString(R.string.resend));
                    } else {
                        this.showLongToast(codeResp.data.Msg);
                    }
                } else {
                    this.showLongToast(codeResp.errorMsg);
                }
            }
        }
    }

    /**
     * Clears any loading indicator still shown when the user comes back, for example from the
     * password screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LoadingHelper.dismiss();
    }
}
