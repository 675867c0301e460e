/*
 * First step of changing the bank-reserved phone number: the user proves control of the old number
 * with an SMS code. initView reads the old number from the "phoneNumber" extra and shows it
 * masked. requestVerifyCode asks the server for a code and, on success, starts a once-per-second
 * countdown on the button whose length comes from the response. submitVerifyCode sends the typed
 * code, and handleVerifyResult branches on the server's result string, opening
 * UpdatePhoneNumberTwoActivity with the same extras bundle on success. Requests and the timer go
 * through addSubscription and are observed on the main thread because their handlers touch views.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.base.util.PreferenceUtil;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.CheckIdenfiyCodeReq;
import com.mibevia.app.beans.request.GetIdenfiyCodeReq;
import com.mibevia.app.beans.response.CheckIdenfiyCodeResp;
import com.mibevia.app.beans.response.GetIdenfiyCodeResp;
import com.mibevia.consume.view.CustomEditText;
import com.mibevia.reactive.net.api.RequestBuilder;
import com.mibevia.reactive.net.api.ApiClient;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/*老手机号、原手机号*/
public class UpdatePhoneNumberOneActivity extends BaseMXActivity {
    @ViewInject(R.id.et_auth_name)
    private TextView phoneText;//老手机号
    @ViewInject(R.id.et_verify_code)
    private CustomEditText codeInput;//验证码
    @ViewInject(R.id.get_verify_code)
    private TextView getCodeButton;//获取验证码

    /**
     * The old number, used for both requests and written back into extras before moving on.
     */
    private String phoneNumber;

    //存储银行预留手机号数据
    Bundle extras;

    @Override
    public int setLayoutResId() {
        return R.layout.update_phone_number;
    }


    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("修改银行预留手机号")
                .setTitleLeftDrawable(R.drawable.nav_back_white, new BaseMXActivity.LeftClickListener() {
                    @Override
                    public void onLeftClick() {
                        finish();
                    }
                });

        extras = getIntent().getExtras();
        // The number comes only from the launching screen; it is shown but never typed here, so
        // both requests always use this value.
        phoneNumber = extras.getString("phoneNumber");

        /*手机号*/
        maskPhoneNumber(phoneNumber);

    }

    @Override
    public void loadData() {

    }
    @Override
    @OnClick({R.id.ok, R.id.get_verify_code})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok://确定，校验验证码
                // The only local check is that the code is not empty; the server decides the rest.
                if (isCodeValid()) {
                    submitVerifyCode();
                }
                break;
            case R.id.get_verify_code://获取验证码
                requestVerifyCode();
                break;
            default:
                break;
        }
    }
    public boolean isCodeValid() {
        String code = codeInput.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            showShortToast("请输入校验码");
            return false;
        }
        return true;
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode() {

        String phone = phoneNumber;
        if (StringUtils.isEmpty(phone)) {
            showShortToast("请输入手机号");
            return;
        }
        GetIdenfiyCodeReq getIdenfiyCodeReq = new GetIdenfiyCodeReq();
        getIdenfiyCodeReq.mobilePhone = phone;
        // Disabled before the request so repeated taps send nothing more. A failure or a non-"1"
        // result re-enables it, and on success the countdown takes control.
        getCodeButton.setClickable(false);
        addSubscription(ApiClient.getService().findPhoneCaptcha(RequestBuilder.build(getIdenfiyCodeReq, "/user/findPhoneCaptcha.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetIdenfiyCodeResp>() {
                               @Override
                               public void call(GetIdenfiyCodeResp getIdenfiyCodeResp) {
                                   handleCodeResponse(getIdenfiyCodeResp);
                               }
                           }

                        , this::onRequestCodeError));
    }
    private void handleCodeResponse(GetIdenfiyCodeResp result) {
        // On "1" the send time is stored under "open_deposit_time", and phoneCaptchaValidTime is
        // parsed as the countdown length in seconds.
        if ("1".equals(result.result)) {
            //开始倒数时间
            PreferenceUtil.put(this, "open_deposit_time", Long.valueOf(System.currentTimeMillis()));
            startCountdown(Integer.parseInt(result.data.phoneCaptchaValidTime));
        } else {
            getCodeButton.setClickable(true);
        }
    }
    final void onRequestCodeError(Throwable t) {
        getCodeButton.setClickable(true);
        showNoNetWorkToast();

    }

    /**
     * 设置验证码倒数有效时间
     * @param length 时间长度
     */
    private void startCountdown(int length) {
        getCodeButton.setClickable(true);
        // A length of 0 resets the button at once. Otherwise timer(0, 1s) emits 0, 1, 2, … and
        // take(length) stops after length ticks, after which completion restores the button; timer
        // errors are dropped.
        if (length != 0) {
            addSubscription(Observable.timer(0, 1, TimeUnit.SECONDS)
                    .take(length)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> updateCountdown(length, tick)
                            , UpdatePhoneNumberOneActivity::ignoreError
                            , this::resetGetCodeButton));
        } else {
            getCodeButton.setText("获取验证码");
            getCodeButton.setClickable(true);
        }
    }
    final void updateCountdown(int length, Long noused) {
        // With length 60, tick 0 shows 59s and the last tick, 59, shows 0s.
        int countdown = (int) (length - noused.longValue() - 1);

        getCodeButton.setText(countdown + "s");
        // Stays disabled while the countdown runs.
        getCodeButton.setClickable(false);

    }

    static void ignoreError(Throwable t) {
        //dont care
    }

    /**
     * Completion handler of the countdown, run after the last tick.
     */
    final void resetGetCodeButton() {
        getCodeButton.setText("获取验证码");
        getCodeButton.setClickable(true);
    }

    /**
     * 校验验证码
     */
    private void submitVerifyCode() {
        final CheckIdenfiyCodeReq checkIdenfiyCodeReq = new CheckIdenfiyCodeReq();
        final String phone = phoneNumber;

        final String code = codeInput.getText().toString().trim();

        checkIdenfiyCodeReq.mobilePhone = phone;
        checkIdenfiyCodeReq.content = code;
        LoadingHelper.show(this);
        addSubscription(ApiClient.getService().provingCaptcha(RequestBuilder.build(checkIdenfiyCodeReq, "/user/provingCaptcha.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleVerifyResult
                        , this::onVerifyError
                ));

    }
    final void onVerifyError(Throwable t) {
        LoadingHelper.dismiss();
        showNoNetWorkToast();
    }
    void handleVerifyResult(CheckIdenfiyCodeResp result) {
        // A null reply or null data only ends the loading view and shows nothing.
        LoadingHelper.dismiss();
        if (result==null||result.data==null)
            return;

        // Results "0" and "2" show the server message, "1" moves on, "3" shows a timeout text, "4"
        // clears the input for retyping, and any other value is ignored.
        switch (result.data.result) {
            case "0":
                showShortToast(result.data.Msg);

                break;
            case "1":
                // Resets the send-time stamp to 0 once the code has been accepted.
                PreferenceUtil.put(UpdatePhoneNumberOneActivity.this, "open_deposit_time", Long.valueOf(0));
                //result==1，成功
                extras.putString("phoneNumber", phoneNumber);//验证码验证成功之后才能跳转到修改手机号第二界面

                // The bundle is the one received from the intent, so everything this screen was
                // given is forwarded along with phoneNumber.
                startActivity(UpdatePhoneNumberTwoActivity.class,extras);
                finish();
                break;
            case "2":
                showShortToast(result.data.Msg);
                break;
            case "3":
                showShortToast(  "验证码超时请获取");
                break;
            case "4":
                showLongToast("短信验证码输入错误,请重新输入");
                codeInput.setText("");
                break;
            default:
        }
    }

    private void maskPhoneNumber(String phoneNumber) {
        String phoneStar;
        // Same masking as the unlock screen: more than 7 characters keeps the first 3, adds four
        // asterisks and the rest from index 7, so "12345678901" becomes "123****8901"; shorter
        // numbers are shown unchanged.
        if (phoneNumber.length() > 7) {
            StringBuffer tempStar = new StringBuffer();
            tempStar.append(phoneNumber.substring(0, 3));
            tempStar.append("****");
            tempStar.append(phoneNumber.substring(7));
            phoneStar = tempStar.toString();
        } else {
            phoneStar = phoneNumber;
        }
        phoneText.setText(phoneStar);
    }

}
