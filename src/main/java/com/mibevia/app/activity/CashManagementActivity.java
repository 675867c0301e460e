/*
 * Drives the SMS-code step of a withdrawal. On each resume it fetches the user's bound mobile
 * number and shows it masked. It sends a verification SMS on request and runs a 120-second resend
 * countdown. It then submits the entered code with the withdrawal amount for the server to check.
 * The amount and card id come from the launching intent's extras, and the loaded phone number is
 * shared state reused by the SMS, check and withdrawal requests. After a successful check it
 * builds the withdrawal request and passes it to the trade-password screen.
 */
package com.mibevia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.ApplyCheckCodeReq;
import com.mibevia.app.beans.request.ApplyWithdrawNewReq;
import com.mibevia.app.beans.request.GetIdenfiyCodeReq;
import com.mibevia.app.beans.request.GetPhoneNumReq;
import com.mibevia.app.beans.response.ApplyCheckCodeResp;
import com.mibevia.app.beans.response.FindOnlyOneCardInfoResp;
import com.mibevia.app.beans.response.GetIdenfiyCodeResp;
import com.mibevia.app.beans.response.GetPhoneNumResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import cz.msebera.android.httpclient.Header;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 提现操作界面，认证码输入界面
 */
public class CashManagementActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_phone_number)
    private TextView phoneNumberText;

    @ViewInject(R.id.et_auth_code)
    private EditText authCodeInput;

    @ViewInject(R.id.bt_reget_verification_code)
    private TextView regetCodeButton;

    @ViewInject(R.id.ok)
    private Button okButton;

    /**
     * 是否已经填写了验证码
     */
    private boolean hasAuthCodeInput;

    /**
     * Full, unmasked number from the phone lookup. It stays null until that response arrives, and
     * it is sent as-is by the SMS request, the code check and the withdrawal request.
     */
    private String phoneNumber;
    /**
     * Assigned in initView and later read for withdrawAmount and cardId, so every later use
     * depends on initView having run first.
     */
    private Bundle extras;


    /**
     * 提现卡信息
     */
    private FindOnlyOneCardInfoResp.Data cardInfo;

    @Override
    public int setLayoutResId() {
        return R.layout.cash_manage;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("提现管理");

        extras = getIntent().getExtras();

         /*█████████████████████████验证码输入框监听█████████████████████████████*/

        addSubscription(
                RxTextView.textChanges(authCodeInput)
                        .map(this::onAuthCodeInputChanged)
                        .subscribe()
        );

    }

    /**
     * Map step for the text-change stream subscribed in initView. RxTextView emits the current
     * text on subscription and then on every edit, so the OK button starts in the right state. The
     * null return only fills the stream's value slot.
     */
    Object onAuthCodeInputChanged(CharSequence s) {
        updateOkButton(s.toString());
        return null;
    }

    /**
     * Any non-empty code enables OK with the active background. Empty text disables OK and
     * restores the normal background. hasAuthCodeInput is set here but never cleared.
     */
    private void updateOkButton(String authCode) {
        if (authCode.length() > 0) {
            // Keeps the cursor at the end of the text after each change.
            authCodeInput.setSelection(authCodeInput.getText().length());
            hasAuthCodeInput = true;
            okButton.setEnabled(true);
            okButton.setBackgroundResource(R.drawable.paypwd_btn_bg_pro);
        } else {
            okButton.setEnabled(false);
            okButton.setBackgroundResource(R.drawable.paypwd_btn_bg);
        }
    }


    /**
     * 请求提现绑定的手机号。
     * 加载并显示发送验证码的提示
     */
    private void requestPhoneNumber() {
        GetPhoneNumReq req = new GetPhoneNumReq();
        req.userName = app.getUserName();
        // The indicator is dismissed in both the success callback and the error callback.
        LoadingHelper.show(CashManagementActivity.this);

        addSubscription(
                com.mibevia.reactive.net.api.ApiClient.getService()
                        .findUserByEmailAndPhone(RequestBuilder.build(req, "/user/findUserByEmailandPhone.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::onPhoneNumberLoaded,
                                this::onPhoneNumberError
                        )
        );
    }

    final void onPhoneNumberError(Throwable throwable) {
        showNoNetWorkToast();
        LoadingHelper.dismiss();
    }

    /**
     * A response with null data only closes the indicator; the prompt text is left unchanged.
     */
    void onPhoneNumberLoaded(GetPhoneNumResp phoneNumResp) {
        LoadingHelper.dismiss();
        if (phoneNumResp.data != null) {
            phoneNumber = phoneNumResp.data.mobilePhone;
            // Numbers longer than 7 characters keep the first 3 characters and everything from
            // index 7, with four asterisks between them: 12345678901 becomes 123****8901. Shorter
            // values are shown unmasked, together with a format-error toast.
            if (phoneNumResp.data.mobilePhone.length() > 7) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(phoneNumResp.data.mobilePhone.substring(0, 3))
                        .append("****")
                        .append(phoneNumResp.data.mobilePhone.substring(7));
                phoneNumberText.setText("向" + stringBuffer.toString() + "发送短信，请输入收到的短信验证码");
            } else {
                phoneNumberText.setText("向" + phoneNumResp.data.mobilePhone + "发送短信，请输入收到的短信验证码");
                showShortToast("手机号码格式错误!");
            }


        }

    }

    /*█████████████████████████点击监听█████████████████████████████*/
    @OnClick({R.id.bt_reget_verification_code, R.id.ok})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_reget_verification_code:
                requestAuthCode();
                break;
            case R.id.ok:
                submitWithdraw();
                break;
        }
    }

    /**
     * 获取验证码
     */

    private void requestAuthCode() {

        GetIdenfiyCodeReq req = new GetIdenfiyCodeReq();
        // Sends the stored phoneNumber, which is still null if this runs before the phone lookup
        // has answered.
        req.mobilePhone = phoneNumber;
        LoadingHelper.show(this);

        addSubscription(
                com.mibevia.reactive.net.api.ApiClient.getService()
                        .findPhoneCaptcha(RequestBuilder.build(req, "/user/findPhoneCaptcha.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::onAuthCodeSent,
                                this::onAuthCodeError
                        )
        );


    }

    final void onAuthCodeError(Throwable throwable) {
        LoadingHelper.dismiss();
        showNoNetWorkToast();
    }

    /**
     * Only a non-null response with non-null data produces a message; otherwise the indicator is
     * simply closed.
     */
    void onAuthCodeSent(final GetIdenfiyCodeResp identifyCodeResp) {
        LoadingHelper.dismiss();
        if (identifyCodeResp != null && identifyCodeResp.data != null) {
            // An outer result of "1" means the request itself succeeded. The inner data.result of
            // "1" then decides whether the SMS went out. data.Msg is shown when the SMS was not
            // sent, and errorMsg when the outer check failed.
            if ("1".equals(identifyCodeResp.result)) {
                if ("1".equals(identifyCodeResp.data.result)) {
                    showLongToast("验证码短信已发送，请在有效期内完成操作");
                    startCountdown();
                } else {
                    showLongToast(identifyCodeResp.data.Msg);
                }
            } else {
                showLongToast(identifyCodeResp.errorMsg);
            }

        }


    }

    /**
     * 验证码倒计时
     */
    private void startCountdown() {
        // timer(0, 1, SECONDS) emits 0 at once and then one increasing value per second. take(120)
        // stops after the values 0 to 119, and completion then restores the resend button. Errors
        // go to onCountdownError, which ignores them.
        addSubscription(
                Observable
                        .timer(0, 1, TimeUnit.SECONDS)
                        .take(120)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::onCountdownTick,
                                CashManagementActivity::onCountdownError,
                                this::resetRegetButton
                        )
        );
    }

    void onCountdownTick(Long tick) {
        // Shows the seconds left: tick 0 shows 119s and the last tick, 119, shows 0s. Clicking is
        // switched off on every tick, so a new code cannot be requested while the countdown runs.
        regetCodeButton.setText((120 - tick - 1) + "s");
        regetCodeButton.setClickable(false);
    }

    static void onCountdownError(Throwable err) {
    }


    final void resetRegetButton() {
        regetCodeButton.setText("重新获取");
        regetCodeButton.setClickable(true);
    }


    /**
     * All loading happens in onResume, through requestPhoneNumber.
     */
    @Override
    public void loadData() {

    }

    /**
     * 提交验证，判断验证码是否正确
     */
    private void submitWithdraw() {
        // An empty amount stops here with a toast, before any request is made.
        if ("".equals(extras.getString("withdrawAmount"))) {
            showShortToast("提现金额为空");
        } else {
            LoadingHelper.show(this);
            ApplyCheckCodeReq req = new ApplyCheckCodeReq();
            req.userId = app.getLoginUserId();
            req.mobilePhone = phoneNumber;
            req.withdrawAmount = extras.getString("withdrawAmount");
            req.content = authCodeInput.getText().toString().trim();
            // The server checks the trimmed code against the phone number and amount. Both
            // callbacks dismiss the indicator before doing anything else.
            ApiClient.getInstance().applyCheckCode(req, new JsonResponseCallback<ApplyCheckCodeResp>(ApplyCheckCodeResp.class) {

                @Override
                public void onSuccess(int arg0, Header[] arg1, ApplyCheckCodeResp resp) {
                    LoadingHelper.dismiss();
                    // Both the outer result and data.result must be "1" to move on to the password
                    // screen; otherwise the server's message is toasted.
                    if ("1".equals(resp.result)) {
                        if ("1".equals(resp.data.result)) {
                            goToTradePassword();
                        } else {
                            showShortToast(resp.data.msg);
                        }

                    } else {
                        showShortToast(resp.errorMsg);
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String errorResponse,
                              Throwable throwable) {
                    LoadingHelper.dismiss();
                    showNoNetWorkToast();
                }

            });
        }
    }

    /**
     * 验证数据，跳转到下一步确认交易密码界面
     */
    private void goToTradePassword() {
        if ("".equals(extras.getString("withdrawAmount"))) {
            showShortToast("提现金额为空");
        } else if (cardInfo != null) {
            showShortToast("提现金额为空");
        } else {
            // Request for the actual withdrawal, carrying the amount and cardId from extras and
            // the loaded phone number. It is passed whole to the trade-password screen instead of
            // being sent from here.
            final ApplyWithdrawNewReq req = new ApplyWithdrawNewReq();
            req.userId = app.getLoginUserId();
            req.withdrawAmount = extras.getString("withdrawAmount");
            req.bankCardId = extras.getString("cardId");
            req.mobilePhone = phoneNumber;
            req.isEncode = 2;
            Intent intent = new Intent(this, WithdrawInputTradePasswordActivity.class);
            intent.putExtra("passwordForm", 1);
            intent.putExtra("withdrawReq", req);
            startActivity(intent);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the phone number on every resume, which refreshes phoneNumber and the prompt
        // text.
        requestPhoneNumber();
    }
}
