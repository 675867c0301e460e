/*
 * Recharge screen for a simple top-up. The user types a whole-yuan amount, and validateAmount
 * checks it and stores the trimmed text in amountText. submitRecharge then sends that text to the
 * recharge endpoint. A successful reply carrying both an action URL and a parameter string opens
 * DepositRechargeWebkitActivity through the host activity; any other reply shows the server's
 * message as a toast. On each resume while logged in and visible, the balance caption is fetched
 * and shown as HTML in the prompt view. The two channel rows open
 * DepositRechargeChannelExplainActivity with a "type" extra of "zfb" or "bank".
 */
package com.mibevia.deposit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.utils.AmountUtils;
import com.mibevia.consume.beans.bean.WebViewData;
import com.mibevia.deposit.activity.DepositRechargeChannelExplainActivity;
import com.mibevia.deposit.activity.DepositRechargeWebkitActivity;
import com.mibevia.deposit.beans.request.DepositRechargeInfoReq;
import com.mibevia.deposit.beans.request.DepositWithdrawInfoReq;
import com.mibevia.deposit.beans.response.DepositRechargeInfoResp;
import com.mibevia.deposit.beans.response.DepositWithdrawInfoResp;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DepositRechargeFragment extends BaseMinXinFragment {

    /**
     * Filled by ViewUtils.inject in onCreateView, so it is null before the view is created.
     */
    @ViewInject(R.id.recharge_money_amount_et)
    public EditText rechargeAmount;

    @ViewInject(R.id.tv_propmt)
    private TextView promptView;

    /**
     * Trimmed amount text written by validateAmount and read by submitRecharge, so validation must
     * run before each submit. The server receives this string itself, not the parsed int.
     */
    private String amountText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_deposit_recharge, container, false);
        // Must come before initView and before any click can arrive, because it fills the
        // @ViewInject fields and binds the @OnClick handler.
        ViewUtils.inject(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void initView() {
    }

    @Override
    @OnClick({R.id.delete, R.id.recharge_btn, R.id.rl_zfb, R.id.rl_bank, R.id.tv_get_verification})
    public void onClick(View v) {
        // tv_get_verification is bound by the annotation but has no case here, so it falls through
        // to default and does nothing.
        switch (v.getId()) {
            case R.id.delete:// 清除充值金额
                clearAmount();
                break;

            case R.id.recharge_btn:// 充值
                // submitRecharge reads amountText, which only validateAmount sets. A failed check
                // has already shown its own toast and sends nothing.
                if (validateAmount()) {
                    submitRecharge();
                }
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

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request carries the logged-in user's id, and while the fragment is not visible the
        // caption is not reloaded.
        if (app.isLogin()) {
            if (isFragmentVisible()) {
                queryBalanceCaption();
            }
        }
    }

    private void queryBalanceCaption() {
        DepositWithdrawInfoReq reqData = new DepositWithdrawInfoReq();
        reqData.userId = app.getLoginUserId();
        reqData.type = "1";

        java.util.Map<String, String> strdata = RequestBuilder.build(reqData, "/app/withdraw/findBalanceCaption.mxd");
        // Errors are only printed, so the prompt keeps whatever text it had before.
        Subscription subscription = ApiClient.getService().findBalanceCaption(strdata).observeOn(AndroidSchedulers.mainThread()).subscribe(this::showBalanceCaption, DepositRechargeFragment::logError);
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
        // The caption is shown only when both the outer result and data.result equal "1" ignoring
        // case; otherwise the prompt is left unchanged. Html.fromHtml renders any markup in the
        // caption.
        if (result != null && "1".equalsIgnoreCase(result.result)) {
            if (result.data != null && "1".equalsIgnoreCase(result.data.result)) {
                promptView.setText(Html.fromHtml(result.data.caption));
            }
        }
    }


    /**
     * 清除充值金额
     */
    public void clearAmount() {
        rechargeAmount.setText("");
    }


    ////////////简单充值//////////////////////////////////////////////////////////////////

    /**
     * 获取充值信息
     */
    private void submitRecharge() {
        DepositRechargeInfoReq reqData = new DepositRechargeInfoReq();
        reqData.userId = app.getLoginUserId();
        reqData.amount = amountText;
        reqData.source = "1";
        reqData.transactionUrl = "rechargeSuccessCallBack";

        // The reply is delivered on the main thread, so handleRechargeResult can update views and
        // start an activity.
        Subscription subscription = ApiClient.getService().appToRechargeNew(RequestBuilder.build(reqData, "/app/depositRecharge/appToRechargeNew.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleRechargeResult, this::handleRechargeError);

        addSubscription(subscription);
    }

    /**
     * 获取充值信息失败
     *
     * @param throwable
     */
    void handleRechargeError(Throwable throwable) {
        throwable.printStackTrace();
        showProgress();
    }

    /**
     * 获取充值信息
     *
     * @param result
     */
    void handleRechargeResult(DepositRechargeInfoResp result) {
        if (result != null && "1".equalsIgnoreCase(result.result)) {
            // Unlike the caption call, inner success here is the word "success", matched ignoring
            // case.
            if (result.data != null && "success".equalsIgnoreCase(result.data.result)) {
                String actionUrl = result.data.jdRechargeRes.actionUrl;
                String parameters = result.data.jdRechargeRes.parameters;

                AppLog.i("url：" + actionUrl + "      接口下发---param：" + parameters);
                // Both values must be non-empty. If either is missing, the server's data.msg is
                // toasted and no page opens.
                if (StringUtils.isEmpty((CharSequence) actionUrl) || StringUtils.isEmpty((CharSequence) parameters)) {
                    showLongToast(result.data.msg);
                } else {
                    Intent toWebkit = new Intent(getActivity(), DepositRechargeWebkitActivity.class);
                    Bundle bundle = new Bundle();
                    WebViewData webViewData = new WebViewData(actionUrl);
                    bundle.putSerializable("data", webViewData);
                    bundle.putString("params", parameters);
                    toWebkit.putExtras(bundle);
                    // Started from the host activity with request code 1, so the result is
                    // delivered to that activity's onActivityResult rather than to this fragment.
                    getActivity().startActivityForResult(toWebkit, 1);
                }
            } else {
                showLongToast(result.errorMsg);
            }
        } else {
            showLongToast(result.errorMsg);
        }
    }

    /**
     * 充值金额验证
     */
    protected boolean validateAmount() {
        // Checks run in order, and the first failure toasts and returns false: empty text, text
        // rejected by AmountUtils.isNumber, a leading zero (so both "0" and "05" fail), then nine
        // or more characters, then a value below 1. For example, "12345678" has 8 characters,
        // parses to 12345678 and passes, while "123456789" is refused as over the limit. The
        // length cap keeps Integer.valueOf within int range.
        boolean canPost = false;
        amountText = rechargeAmount.getText().toString().trim();
        if (!StringUtils.isEmpty((CharSequence) amountText)) {
            if (AmountUtils.isNumber(amountText)) {
                if (!amountText.startsWith("0")) {
                    if (amountText.length() < 9) {// 超出交易限额
                        int amount = Integer.valueOf(amountText);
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
