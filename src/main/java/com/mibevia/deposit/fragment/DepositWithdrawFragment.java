/*
 * Runs the withdrawal screen, with the String fields withdrawAmount, feeAmount and balance
 * carrying state between its asynchronous steps, all handled on the main thread. On resume or
 * unhide it loads the balance and an HTML prompt, and when the amount field loses focus it asks
 * the server for the fee. Tapping submit checks the typed amount against the loaded balance, then
 * sets verifyAfterFee and requests the fee, and handleFeeResult sees that flag and chains into
 * checkWithdraw. The verification answer either calls submitWithdraw, shows a dialog or toast, or
 * opens the next-step activity. A successful submit opens a web page built from the server's
 * target URL and parameters.
 */
package com.mibevia.deposit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.FormatUtils;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.consume.beans.bean.WebViewData;
import com.mibevia.consume.view.CustomEditText;
import com.mibevia.deposit.activity.DepositWithdrawNextActivity;
import com.mibevia.deposit.activity.DepositWithdrawWebkitActivity;
import com.mibevia.deposit.beans.request.CaculateDepositWithdrawFeeReq;
import com.mibevia.deposit.beans.request.DepositWithdrawInfoReq;
import com.mibevia.deposit.beans.request.DepositWithdrawReq;
import com.mibevia.deposit.beans.request.DepositWithdrawVerificationReq;
import com.mibevia.deposit.beans.response.CaculateDepositWithdrawFeeResp;
import com.mibevia.deposit.beans.response.DepositWithdrawInfoResp;
import com.mibevia.deposit.beans.response.DepositWithdrawResp;
import com.mibevia.deposit.beans.response.DepositWithdrawVerificationResp;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

public class DepositWithdrawFragment extends BaseMinXinFragment {


    /**
     * The submit button starts local validation rather than a request, and the top-bar back icon
     * finishes the whole hosting activity.
     */
    @OnClick({R.id.submit_btn, R.id.iv_topbar_left})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn://提现
                validateAmount();
                break;
            case R.id.iv_topbar_left://返回
                getActivity().finish();
                break;
        }
    }

    /**
     * 提现手续费文本框
     */
    @ViewInject(R.id.tv_poundage_quantity)
    private TextView poundageText;
    /**
     * 余额文本框
     */
    @ViewInject(R.id.tv_deposit_surplus_money)
    private TextView surplusMoneyText;
    /**
     * 提现提示文本框
     */
    @ViewInject(R.id.tv_withdraw_propmt)
    private TextView withdrawPromptText;
    /**
     * 提现金额输入框
     */
    @ViewInject(R.id.et_withdraw_deposit_amount)
    private CustomEditText withdrawAmountEdit;
    /**
     * 提现按钮
     */
    @ViewInject(R.id.submit_btn)
    private Button submitButton;

    /**
     * 主布局
     */
    @ViewInject(R.id.content)
    private LinearLayout contentLayout;

    /**
     * 手续费金额
     */
    private String feeAmount = "0";
    /**
     * 输入的提现金额
     */
    private String withdrawAmount = "0";
    /**
     * 余额
     */
    private String balance = "0";
    /**
     * 输入后的提现金额
     */
    private String inputAmount;
    /**
     * 提现提示
     */
    private String withdrawPrompt;
    /**
     * 计算后的金额
     */
    private double amountAfterFee;
    /**
     * 手续费计算完成后是否继续校验提现
     */
    private boolean verifyAfterFee = false;

    /**
     * Views must be injected before initViews runs, because it uses the injected fields straight
     * away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_deposit_withdraw, container, false);
        ViewUtils.inject(this, rootView);
        initViews();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a logged-in user triggers unsubscribeAll, which reloads the balance, so coming back
        // from the next-step or web activity shows a fresh balance.
        if (app.isLogin()) {
            unsubscribeAll();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden flag is not checked, so the balance reloads both when the fragment is hidden
        // and when it is shown again.
        if (app.isLogin()) {
            unsubscribeAll();
        }
    }

    @Override
    public void initViews() {
        // Making the content layout focusable lets a touch on it take focus away from the amount
        // field, which fires onAmountFocusChange and so the fee request.
        contentLayout.setFocusable(true);
        contentLayout.setFocusableInTouchMode(true);
        withdrawAmountEdit.requestFocus();//设置输入框获得焦点
        contentLayout.setOnTouchListener(this::onContentTouch);
        withdrawAmountEdit.setOnFocusChangeListener(this::onAmountFocusChange);
        withdrawAmountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit resets the fee label to the placeholder, because the shown fee belongs
                // to the old amount; submit is enabled only while the trimmed text is non-empty.
                inputAmount = charSequence.toString().trim();
                submitButton.setEnabled(!TextUtils.isEmpty(inputAmount));
                poundageText.setText("-- 元");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * 主布局的点击事件
     */
    boolean onContentTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed so the layout's normal touch handling still
        // runs.
        contentLayout.requestFocus();
        return false;
    }

    /**
     * 输入框的焦点，失去焦点时计算手续费
     */
    void onAmountFocusChange(View view, boolean hasFocus) {

        // Only losing focus triggers a fee request; gaining focus does nothing.
        if (!hasFocus) {
            calculateFee();
        }

    }

    /**
     * 加载余额信息
     */
    private void unsubscribeAll() {
        // Despite its name, this only starts the balance request.
        loadBalanceCaption();
    }

    /**
     * 校验是否可以提现
     */
    private void checkWithdraw() {

        // Clearing the flag here keeps a later fee result, for example one from a focus change,
        // from chaining into another check.
        verifyAfterFee = false;
        // handleVerification reads amountAfterFee, so it must be set before the request; for
        // example, an amount of 100 with fee 2.00 gives 98.0.
        computeAmountAfterFee();

        DepositWithdrawVerificationReq req = new DepositWithdrawVerificationReq();
        req.userId = app.getLoginUserId();
        req.amount = withdrawAmount;

        addSubscription(ApiClient.getService()
                .checkToWithdraw(RequestBuilder.build(req, "/depositWithdraw/checkToWithdraw.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleVerification, DepositWithdrawFragment::logVerifyError));
    }

    /**
     * 验证错误
     */
    static void logVerifyError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * 处理验证结果
     */
    void handleVerification(DepositWithdrawVerificationResp resp) {
        // An outer result of "1" means the call itself succeeded, and the nested data.result then
        // picks the action.
        if (resp != null && "1".equalsIgnoreCase(resp.result)) {
            if (resp.data != null) {
                // This runs before the server's decision is used, so an amount the fee would fully
                // consume is refused; for example, 2 with fee 2.00 gives 0.
                if (amountAfterFee <= 0) {
                    showLongToast("您的提现金额≤" + feeAmount + "元，提现金额受限！\n您下月仍享有免手续费提现机会哟！");
                    return;
                }
                switch (resp.data.result) {
                    // Case "1" submits at once, "2" and "4" show the server message in a confirm
                    // dialog, and any unknown code is toasted.
                    case "1":
                        submitWithdraw();
                        break;
                    case "2":
                    case "4":
                        DialogUtils.showSingleConfirmDialog(getActivity(), resp.data.msg, true, null);
                        break;
                    case "3":
                        // Case "3" hands the amount text and the HTML prompt to the next-step
                        // activity, started with request code 2.
                        Intent intent = new Intent(getActivity(), DepositWithdrawNextActivity.class);
                        intent.putExtra("withdrawAmount", withdrawAmount);
                        intent.putExtra("withdrawPrompt", withdrawPrompt);
                        startActivityForResult(intent, 2);
                        break;
                    default:
                        showLongToast(resp.data.msg);
                        break;

                }
            }
        } else {
            // A failed call shows the server's error text as a toast.
            showLongToast(resp.errorMsg);
        }
    }

    /**
     * 加载余额
     */
    private void loadBalanceCaption() {

        DepositWithdrawInfoReq req = new DepositWithdrawInfoReq();
        req.userId = app.getLoginUserId();
        req.type = "2";

        addSubscription(ApiClient.getService()
                .findBalanceCaption(RequestBuilder.build(req, "/app/withdraw/findBalanceCaption.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleBalanceCaption, DepositWithdrawFragment::logBalanceError));
    }

    /**
     * 余额加载错误
     */
    static void logBalanceError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * 显示余额及提现提示
     */
    void handleBalanceCaption(DepositWithdrawInfoResp resp) {
        if (resp != null && "1".equalsIgnoreCase(resp.result)) {
            if (resp.data != null && "1".equalsIgnoreCase(resp.data.result)) {
                // The balance is rounded to two places and kept as text because validateAmount
                // parses it again to compare; until this succeeds it stays "0", so every positive
                // amount is refused.
                balance = FormatUtils.round(resp.data.balance, 2).toString();
                surplusMoneyText.setText(balance + "元");
                // The HTML caption is kept as well as shown, so it can be passed on to the
                // next-step activity.
                withdrawPrompt = resp.data.caption;
                withdrawPromptText.setText(Html.fromHtml(withdrawPrompt));
            }
        }
    }

    /**
     * 提交提现
     */
    private void submitWithdraw() {
        // The flag is cleared and the amount recomputed from the current field text, so the amount
        // sent is whatever is typed now.
        verifyAfterFee = false;
        computeAmountAfterFee();

        DepositWithdrawReq req = new DepositWithdrawReq();
        req.userId = app.getLoginUserId();
        req.amount = withdrawAmount;
        // These two fixed values go out with every withdrawal request.
        req.forgerpwd_url = "forgerPwdUrl.com";
        req.transaction_url = "jiangXiBank/withdraw/callBack";

        addSubscription(ApiClient.getService().toWithdraw(RequestBuilder.build(req, "/depositWithdraw/toWithdraw.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleWithdrawResult, DepositWithdrawFragment::logWithdrawError));
    }

    /**
     * 提现请求错误
     */
    static void logWithdrawError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * 处理提现结果
     */
    void handleWithdrawResult(DepositWithdrawResp resp) {
        if (resp != null && "1".equalsIgnoreCase(resp.result)) {
            if (resp.data != null) {
                // Only a "success" result with the nested payload opens the web page, which gets
                // the target URL wrapped in WebViewData, the raw parameter string and the
                // forget-password URL, with request code 2.
                if ("success".equalsIgnoreCase(resp.data.result) && resp.data.jdWithdrawRes != null) {
                    String TARGET_URL = resp.data.jdWithdrawRes.TARGET_URL;
                    String parameters = resp.data.jdWithdrawRes.parameters;
                    Intent intent = new Intent(getActivity(), DepositWithdrawWebkitActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", new WebViewData(TARGET_URL));
                    bundle.putString("params", parameters);
                    bundle.putString("FORGERPWD_URL", resp.data.jdWithdrawRes.FORGERPWD_URL);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                } else {
                    // The nested message is shown when the payload exists; otherwise the outer
                    // message is used.
                    showLongToast(resp.data.jdWithdrawRes != null ? resp.data.jdWithdrawRes.msg : resp.data.msg);
                }
            }
        } else {
            showLongToast(resp.errorMsg);
        }
    }

    /**
     * 计算费用
     */
    private void calculateFee() {
        // The field is read directly, so a loss of focus asks for the fee of whatever is typed,
        // even empty text.
        withdrawAmount = withdrawAmountEdit.getText().toString().trim();
        CaculateDepositWithdrawFeeReq req = new CaculateDepositWithdrawFeeReq();
        req.userId = app.getLoginUserId();
        req.amount = withdrawAmount;
        // Whether handleFeeResult chains into checkWithdraw depends on verifyAfterFee as set
        // before this call.
        addSubscription(ApiClient.getService().caculateWithdrawRecordCost(RequestBuilder.build(req, "/depositWithdraw/caculateWithdrawRecordCost.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleFeeResult, this::onFeeError));
    }

    /**
     * 手续费计算错误
     */
    final void onFeeError(Throwable throwable) {
        throwable.printStackTrace();
        // Clearing the flag means a later successful fee result only updates the label instead of
        // starting a check.
        verifyAfterFee = false;
        showLongToastResId(R.string.withdraw_fee_prompt);
    }

    /**
     * 处理手续费计算结果
     */
    void handleFeeResult(CaculateDepositWithdrawFeeResp resp) {
        if (resp != null && resp.result.equalsIgnoreCase("1")) {
            // The fee is rounded to two places and kept as text; computeAmountAfterFee parses it
            // again.
            feeAmount = FormatUtils.round(resp.data.fee, 2).toString();
            poundageText.setText(feeAmount + "元");
            if (verifyAfterFee) {
                // The flag is reset before chaining so each submit tap leads to at most one check.
                verifyAfterFee = false;
                checkWithdraw();
            }
        } else {
            // A failed fee result resets the label and drops any pending submit.
            poundageText.setText("-- 元");
            verifyAfterFee = false;
            showLongToastResId(R.string.withdraw_fee_prompt);
        }
    }

    /**
     * 验证金额
     */
    private void validateAmount() {
        withdrawAmount = withdrawAmountEdit.getText().toString().trim();
        if (StringUtils.isEmpty((CharSequence) withdrawAmount)) {
            showToastResId(R.string.msg_withdraw_amount_null);
            return;
        }
        double withdrawAmountFloat = Double.parseDouble(withdrawAmount);
        double balanceFloat = Double.parseDouble(balance);
        // For example, with balance "500.00" an input of 600 stops here, while 0 passes and is
        // caught by the next check.
        if (withdrawAmountFloat > balanceFloat) {
            showLongToastResId(R.string.withdraw_num);
            return;
        }
        if (Double.parseDouble(withdrawAmount) == 0) {
            showLongToastResId(R.string.withdraw_num2);
            return;
        }
        // Only a positive amount goes on to the fee request.
        if (Double.parseDouble(withdrawAmount) > 0) {
            // Setting the flag before asking for the fee makes the fee result start checkWithdraw
            // instead of only updating the label.
            verifyAfterFee = true;
            calculateFee();
        }
    }

    /**
     * 计算扣除手续费后的金额
     */
    private void computeAmountAfterFee() {
        withdrawAmount = withdrawAmountEdit.getText().toString().trim();
        // The fee is the one from the last successful fee result, or "0" if none has arrived yet.
        amountAfterFee = Double.parseDouble(withdrawAmount) - Double.parseDouble(feeAmount);
    }

    /**
     * 清空提现金额输入框
     */
    public void onNetworkRestored() {
        // Despite its name, this only empties the amount field, which also fires the text watcher
        // and so disables submit.
        withdrawAmountEdit.setText("");
    }
}
