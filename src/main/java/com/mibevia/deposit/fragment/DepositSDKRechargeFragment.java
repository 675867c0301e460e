/*
 * Recharge screen that requires an SMS code before a card payment. The user requests a code for
 * the typed phone number, which starts a 120-second countdown on the button, and then types the
 * code. On submit, verifyCode runs first, then validateAmount, then queryAccountCard, and finally
 * ChinaPayAuth.startAuth on a background thread with the returned account data. The
 * pendingPayResult flag carries the flow across leaving the screen and coming back: the next
 * visible resume calls checkPayResult. It reads the payment result from the ChinaPay Utils,
 * reports a success to the server, clears the inputs and switches the host activity to its record
 * tab. Resume also reloads the HTML balance caption.
 */
package com.mibevia.deposit.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.StringUtils;
import com.chinapay.authplugin.util.CPGlobaInfo;
import com.chinapay.authplugin.util.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.CheckIdenfiyCodeReq;
import com.mibevia.app.beans.request.GetIdenfiyCodeReq;
import com.mibevia.app.beans.response.CheckIdenfiyCodeResp;
import com.mibevia.app.beans.response.GetIdenfiyCodeResp;
import com.mibevia.app.utils.AmountUtils;
import com.mibevia.deposit.activity.DepositRechargeChannelExplainActivity;
import com.mibevia.deposit.activity.DepositRechargeManageActivity;
import com.mibevia.deposit.auth.ChinaPayAuth;
import com.mibevia.deposit.beans.request.DepositAccountInfoReq;
import com.mibevia.deposit.beans.request.DepositRechargeCallBackReq;
import com.mibevia.deposit.beans.request.DepositWithdrawInfoReq;
import com.mibevia.deposit.beans.response.DepositAccountInfoResp;
import com.mibevia.deposit.beans.response.DepositRechargeCallBackResp;
import com.mibevia.deposit.beans.response.DepositWithdrawInfoResp;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DepositSDKRechargeFragment extends BaseMinXinFragment {

    @ViewInject(R.id.recharge_money_amount_et)
    private EditText rechargeAmount;

    @ViewInject(R.id.et_moblie_verification)
    private EditText verificationCode;

    @ViewInject(R.id.et_moblie)
    private EditText mobileInput;

    @ViewInject(R.id.recharge_btn)
    private Button submitButton;

    @ViewInject(R.id.tv_propmt)
    private TextView promptText;

    @ViewInject(R.id.tv_get_verification)
    private TextView getCodeText;

    /**
     * Trimmed amount text set by validateAmount. notifyRechargeCallback sends it after the payment
     * returns, so it must still hold the amount that was validated before authentication began.
     */
    private String amount;

    /**
     * Captured only when a code is requested, and verifyCode sends this value rather than the
     * current phone field. Editing the number after requesting a code does not change what is
     * verified, and the value stays null if no code was requested.
     */
    private String mobile;

    /**
     * Set just before the payment plugin starts and cleared at the top of checkPayResult, so each
     * started payment is checked on exactly one later visible resume.
     */
    private boolean pendingPayResult = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_deposit_recharge_copy, container, false);
        ViewUtils.inject(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void initView() {
        // Each change to the code field passes through onCodeTextChanged only for its effect on
        // the submit button; the argument-less subscribe() discards the mapped values.
        Subscription subscription = com.jakewharton.rxbinding.widget.RxTextView.textChanges(verificationCode).map(this::onCodeTextChanged).subscribe();
        addSubscription(subscription);
    }

    /**
     * Returns null only because map needs a return value, which is never used.
     */
    Object onCodeTextChanged(CharSequence newText) {
        updateSubmitButton(newText.toString());
        return null;
    }

    @Override
    @OnClick({R.id.delete, R.id.recharge_btn, R.id.rl_zfb, R.id.rl_bank, R.id.tv_get_verification})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:// 清除充值金额
                rechargeAmount.setText("");
                break;

            case R.id.recharge_btn:// 充值
                // Submitting checks the code with the server first; the amount is validated only
                // after the code is accepted.
                verifyCode();
                break;

            case R.id.rl_zfb:
                Bundle zfbBundle = new Bundle();
                zfbBundle.putString("type", "zfb");
                openActivity(DepositRechargeChannelExplainActivity.class, zfbBundle);
                break;

            case R.id.rl_bank:
                Bundle bankBundle = new Bundle();
                bankBundle.putString("type", "bank");
                openActivity(DepositRechargeChannelExplainActivity.class, bankBundle);
                break;
            case R.id.tv_get_verification:
                requestIdentifyCode();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (app.isLogin()) {
            if (isFragmentVisible()) {
                queryBalanceCaption();
                // Runs after the caption request is sent, and at most once per started payment,
                // because checkPayResult clears the flag.
                if (pendingPayResult) {
                    checkPayResult();
                }
            }
        }
    }

    private void updateSubmitButton(String code) {
        // A non-empty code enables submit, swaps in the active background and keeps the cursor at
        // the end. An empty code only restores the plain background.
        if (code.length() > 0) {
            verificationCode.setSelection(verificationCode.getText().length());
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.paypwd_btn_bg_pro);
        } else {
            submitButton.setBackgroundResource(R.drawable.paypwd_btn_bg);
        }
    }

    /**
     * 获取验证码
     */
    private void requestIdentifyCode() {
        // Stored in the mobile field so that verifyCode later checks the code against this same
        // number.
        mobile = mobileInput.getText().toString().trim();
        GetIdenfiyCodeReq reqData = new GetIdenfiyCodeReq();
        reqData.mobilePhone = mobile;
        LoadingHelper.show(getActivity());
        addSubscription(ApiClient.getService().findPhoneCaptcha(RequestBuilder.build(reqData, "/user/findPhoneCaptcha.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleCodeResponse, this::handleCodeRequestError));
    }

    /**
     * 获取验证码异常
     *
     * @param throwable
     */
    void handleCodeRequestError(Throwable throwable) {
        LoadingHelper.dismiss();
        showProgress();
    }

    /**
     * 获取验证码返回
     *
     * @param result
     */
    void handleCodeResponse(GetIdenfiyCodeResp result) {
        LoadingHelper.dismiss();
        // A null reply or null data shows nothing at all.
        if (result != null && result.data != null) {
            if ("1".equals(result.result)) {
                if ("1".equals(result.data.result)) {
                    showLongToast("验证码短信已发送，请在有效期内完成操作");
                    // The countdown starts only when both the outer result and data.result equal
                    // "1".
                    startCountdown();
                } else {
                    showLongToast(result.data.Msg);
                }
            } else {
                showLongToast(result.errorMsg);
            }
        }
    }

    /**
     * 验证码倒计时
     */
    private void startCountdown() {
        // timer(0, 1, SECONDS) emits ticks 0, 1, 2 and so on, one per second, starting now.
        // take(120) stops after 120 ticks, and completion runs resetCountdown. Errors are
        // swallowed by ignoreError.
        addSubscription(Observable.timer(0, 1, TimeUnit.SECONDS).take(120).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateCountdown, DepositSDKRechargeFragment::ignoreError,
                        this::resetCountdown));
    }

    void updateCountdown(Long t) {
        // Subtraction happens before concatenation, so tick 0 shows "119s" and the last tick, 119,
        // shows "0s". The label stays unclickable until resetCountdown runs.
        getCodeText.setText(120 - t - 1 + "s");
        getCodeText.setClickable(false);
    }

    static void ignoreError(Throwable throwable) {
    }

    final void resetCountdown() {
        getCodeText.setText("重新获取");
        getCodeText.setClickable(true);
    }

    /**
     * 验证验证码
     */
    private void verifyCode() {
        String code = verificationCode.getText().toString().trim();
        CheckIdenfiyCodeReq reqData = new CheckIdenfiyCodeReq();
        // Uses the number stored by requestIdentifyCode, not the phone field's current text.
        reqData.mobilePhone = mobile;
        reqData.content = code;
        LoadingHelper.show(getActivity());
        addSubscription(ApiClient.getService().provingCaptcha(RequestBuilder.build(reqData, "/user/provingCaptcha.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleVerifyResponse, this::handleVerifyError));
    }

    /**
     * 验证验证码错误
     *
     * @param throwable
     */
    final void handleVerifyError(Throwable throwable) {
        LoadingHelper.dismiss();
        showProgress();
    }

    /**
     * 验证验证码返回
     *
     * @param result
     */
    void handleVerifyResponse(CheckIdenfiyCodeResp result) {
        LoadingHelper.dismiss();
        if (result != null && "1".equals(result.result)) {
            // The flow continues to the account lookup only with an accepted code followed by a
            // valid amount; every failure toasts and ends the chain.
            if ("1".equals(result.data.result)) {
                if (validateAmount()) {//验证通过之后验证金额
                    AppLog.i("充值SDK认证");
                    queryAccountCard();
                }
            } else {
                showToast(result.data.Msg);
            }
        } else {
            showToast(result.errorMsg);
        }
    }

    private void queryBalanceCaption() {
        DepositWithdrawInfoReq reqData = new DepositWithdrawInfoReq();
        reqData.userId = app.getLoginUserId();
        reqData.type = "1";

        java.util.Map<String, String> strdata = RequestBuilder.build(reqData, "/app/withdraw/findBalanceCaption.mxd");
        Subscription subscription = ApiClient.getService().findBalanceCaption(strdata).observeOn(AndroidSchedulers.mainThread()).subscribe(this::showBalanceCaption, DepositSDKRechargeFragment::logError);
        addSubscription(subscription);
    }

    static void logError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * 显示余额提示
     *
     * @param result
     */
    void showBalanceCaption(DepositWithdrawInfoResp result) {
        if (result != null && "1".equalsIgnoreCase(result.result)) {
            if (result.data != null && "1".equalsIgnoreCase(result.data.result)) {
                promptText.setText(Html.fromHtml(result.data.caption));
            }
        }
    }

    /**
     * 充值结果检测
     */
    private void checkPayResult() {
        pendingPayResult = false;
        // A null or empty result skips reporting entirely, and no toast is shown.
        if (Utils.getPayResult() != null && !Utils.getPayResult().equals("")) {
            // Success is decided only by the substring "0000" appearing anywhere in the result;
            // any other text toasts a failure.
            if (Utils.getPayResult().indexOf("0000") > -1) {
                AppLog.i("认证充值成功！" + Utils.getPayResult());
                // Sends the amount kept from validateAmount. The reply asks the host to refresh
                // its records, and an error still switches to the record tab.
                notifyRechargeCallback();
                clearInputs();
                ((DepositRechargeManageActivity) getActivity()).showRecordTab();
            } else {
                showLongToast("充值失败！");
            }
        }
        // Runs whether or not a result was found.
        CPGlobaInfo.init();
    }

    private void clearInputs() {
        verificationCode.setText("");
        mobileInput.setText("");
        rechargeAmount.setText("");
    }

    private void notifyRechargeCallback() {
        DepositRechargeCallBackReq reqData = new DepositRechargeCallBackReq();
        reqData.userId = app.getLoginUserId();
        reqData.amount = amount;
        reqData.source = "1";
        addSubscription(ApiClient.getService().appToRecharge(RequestBuilder.build(reqData, "/app/depositRecharge/appToRecharge.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleCallbackResponse, this::handleCallbackError));
    }

    final void handleCallbackError(Throwable throwable) {
        throwable.printStackTrace();
        ((DepositRechargeManageActivity) getActivity()).showRecordTab();
    }

    void handleCallbackResponse(DepositRechargeCallBackResp result) {
        // Records are refreshed only when result is "1" and data is non-null; any other reply is
        // ignored without a message.
        if (result != null && "1".equalsIgnoreCase(result.result)) {
            if (result.data != null) {
                ((DepositRechargeManageActivity) getActivity()).refreshRecords();
            }
        }
    }

    ////////////SDK充值//////////////////////////////////////////////////////////////////

    /**
     * 查询银行卡账号
     */
    private void queryAccountCard() {
        DepositAccountInfoReq reqData = new DepositAccountInfoReq();
        reqData.userId = app.getLoginUserId();
        addSubscription(ApiClient.getService().findAccountCartMsg(RequestBuilder.build(reqData, "/app/accountCard/findAccountCartMsg.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleAccountResponse, this::handleAccountError));
    }

    void handleAccountError(Throwable throwable) {
        showProgress();
    }

    void handleAccountResponse(final DepositAccountInfoResp resp) {
        if (resp.data != null && "1".equals(resp.result)) {
            // Set before the thread starts, so the resume that follows the plugin's screen runs
            // checkPayResult.
            pendingPayResult = true;
            new Thread() {
                @Override
                public void run() {
                    // Runs off the main thread with "PRODUCT" and the account data; getActivity()
                    // is read on that background thread.
                    ChinaPayAuth.startAuth(getActivity(), "PRODUCT", resp.data);
                }
            }.start();
        } else {
            LoadingHelper.dismiss();
            showToast(resp.errorMsg);
        }
    }

    /**
     * 充值金额验证
     */
    protected boolean validateAmount() {
        // Same order of checks and messages as the simple recharge screen: empty, not a number,
        // leading zero, nine or more characters, then below 1. For example, "500" passes, while
        // "0500" fails the leading-zero rule. The accepted text stays in the amount field for
        // notifyRechargeCallback.
        boolean canPost = false;
        amount = rechargeAmount.getText().toString().trim();
        if (!StringUtils.isEmpty((CharSequence) amount)) {
            if (AmountUtils.isNumber(amount)) {
                if (!amount.startsWith("0")) {
                    if (amount.length() < 9) {// 超出交易限额
                        // The local int shadows the amount field, so this.amount is needed to read
                        // the string. At most 8 digits reach this parse, so it stays within int
                        // range.
                        int amount = Integer.valueOf(this.amount);
                        if (amount >= 0) {
                            if (amount >= 1) {
                                canPost = true;
                            } else {
                                showToast("起投金额不能小于1元");
                            }
                        } else {
                            showToast("充值金额不能小于0元");
                        }
                    } else {
                        showToast("充值金额不能超过交易限额");
                    }
                } else {
                    showToast("请输入正整数");
                }
            } else {
                showToast("请输入正整数");
            }
        } else {
            showToast("充值金额不能为空");
        }
        return canPost;
    }

}
