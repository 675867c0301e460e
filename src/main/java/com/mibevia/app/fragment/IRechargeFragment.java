/*
 * Screen fragment where the logged-in user enters a whole-number amount and starts a recharge. On
 * every resume it loads the balance through unsubscribeAll and runs checkAuthInfo. When the
 * real-name status is "9", checkAuthInfo chains into checkCardBinding, which stores the card
 * number and sets hasBindCard. Pressing the recharge button validates the input with
 * onNetworkRestored. Only a valid amount with a bound card reaches submitRecharge, which sends the
 * amount times 100 and opens the returned pay URL in RechargeWebkitActivity. onActivityResult then
 * takes an id from the URL that page hands back and reports it to AnalysisTracker.
 */
package com.mibevia.app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.activity.RechargeWebkitActivity;
import com.mibevia.app.activity.SetNameAndCardActivity;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.AuthInfoReq;
import com.mibevia.app.beans.request.FindAccountReq;
import com.mibevia.app.beans.request.FindOnlyOneCardInfoReq;
import com.mibevia.app.beans.request.RechargeReq;
import com.mibevia.app.beans.response.AuthInfoResp;
import com.mibevia.app.beans.response.FindAccountResp;
import com.mibevia.app.beans.response.FindOnlyOneCardInfoResp;
import com.mibevia.app.beans.response.RechargeResp;
import com.mibevia.app.callback.ActionCallback;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AmountUtils;
import com.mibevia.app.utils.AnalysisTracker;
import com.mibevia.app.utils.AuthChecker;
import com.mibevia.app.utils.DialogUtils;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class IRechargeFragment extends BaseMinXinFragment {
    private ImageView ivClear;
    private EditText etAmount;
    private Button btnRecharge;
    private TextView tvAccountBalance;
    /**
     * Trimmed amount text as last read by submitRecharge.
     */
    private String money;
    private TelephonyManager telephonyManager;
    /**
     * Starts false and is set only by a successful checkCardBinding; onClick requires it before
     * submitRecharge, and nothing here resets it.
     */
    private boolean hasBindCard = false;
    /**
     * Card number copied from the card-info response when a bound card is found.
     */
    private String accNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.recharge_manage_activity, container, false);
        // Processes the @OnClick annotation so recharge_btn and delete are routed to onClick; the
        // fields are not annotated, so initViews looks them up by id.
        ViewUtils.inject(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void initViews() {
        telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

        etAmount = (EditText) rootView.findViewById(R.id.recharge_money_amount_et);
        ivClear = (ImageView) rootView.findViewById(R.id.delete);
        btnRecharge = (Button) rootView.findViewById(R.id.recharge_btn);
        tvAccountBalance = (TextView) rootView
                .findViewById(R.id.tv_account_balance);
    }

    /**
     * Validates the amount and returns true only when it passes every check. Each rejection shows
     * a toast and re-enables the button that onClick disabled. Examples: "" fails as empty, "05"
     * fails the leading-zero check, "123456789" fails the length check, and "250" passes.
     */
    protected boolean onNetworkRestored() {
        String sum = etAmount.getText().toString().trim();

        if (StringUtils.isEmpty((CharSequence) sum)) {
            showToast("充值金额不能为空");
            btnRecharge.setEnabled(true);
            return false;
        } else {

            if (!AmountUtils.isNumeric(sum)) {
                showToast("请输入正整数");
                btnRecharge.setEnabled(true);
                return false;
            } else {

                // Rejects "0" and zero-padded input such as "007", so every string that reaches
                // the next checks is a positive number without padding.
                if (sum.startsWith("0")) {
                    showToast("请输入正整数");
                    btnRecharge.setEnabled(true);
                    return false;
                } else if (sum.length() >= 9) {
                    showToast("充值金额不能超过交易限额");
                    btnRecharge.setEnabled(true);
                    return false;
                } else if (Integer.valueOf(sum) <= 0) {
                    showToast("充值金额不能小于0元");
                    btnRecharge.setEnabled(true);
                    return false;
                } else if (Integer.valueOf(sum) < 1) {
                    showToast("起投金额不能小于1元");
                    btnRecharge.setEnabled(true);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Requests the account record for the logged-in user and shows enableInvestAmount with two
     * decimals; for example, 1234.5 is shown as "￥1234.50". A null response or null data shows a
     * toast instead, and the larger text size is applied only on success.
     */
    public void unsubscribeAll() {
        FindAccountReq req = new FindAccountReq();
        req.userId = app.getLoginUserId();

        LoadingHelper.showLoading(getActivity());
        ApiClient.getInstance().findAccount(req, new JsonResponseCallback<FindAccountResp>(FindAccountResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, FindAccountResp response) {
                LoadingHelper.dismissLoading();
                if (response == null || response.data == null) {
                    showToast("获取账户余额失败");
                } else {
                    tvAccountBalance
                            .setText("￥" + new DecimalFormat("#0.00").format(response.data.enableInvestAmount));
                    tvAccountBalance.setTextSize(17.0f);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The loading indicator is dismissed before showProgress from the base class runs,
                // the same order used by the other failure handlers in this class.
                LoadingHelper.dismissLoading();
                showProgress();
            }
        });
    }

    /**
     * Builds the recharge request from the current text and shows loading until the server
     * answers; it relies on onClick having already validated the text, because parseInt throws on
     * anything non-numeric.
     */
    private void submitRecharge() {
        money = etAmount.getText().toString().trim();
        // Converts the whole-number input to hundredths, so "25" is sent as 2500.
        int num = Integer.parseInt(money) * 100;

        RechargeReq req = new RechargeReq();
        req.userId = Integer.valueOf(app.getLoginUserId());
        req.amount = num;
        req.source = "1";

        LoadingHelper.showLoading(getActivity());
        ApiClient.getInstance().applyRecharge(req, new JsonResponseCallback<RechargeResp>(RechargeResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, RechargeResp response) {
                LoadingHelper.dismissLoading();
                // The button is re-enabled whatever the outcome, undoing the disable done in
                // onClick.
                btnRecharge.setEnabled(true);
                // Result "1" means success; the pay URL is passed as the "url" extra and the page
                // is opened with request code 1, while onActivityResult checks only the result
                // code.
                if ("1".equals(response.result)) {
                    String url = response.data.payurl;

                    Intent intent = new Intent(getActivity(), RechargeWebkitActivity.class);
                    intent.putExtra("url", url);
                    startActivityForResult(intent, 1);
                } else {
                    btnRecharge.setEnabled(true);
                    LoadingHelper.dismissLoading();
                    showToast(response.errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                btnRecharge.setEnabled(true);
                LoadingHelper.dismissLoading();
                showProgress();
            }
        });
    }

    /**
     * Asks for the user's single card. When data.result is "1", it keeps the card number and marks
     * the card as bound. Any other answer shows a dialog: the primary button opens
     * SetNameAndCardActivity with "laiyuan" set to 1, and the secondary button finishes the host
     * activity.
     */
    private void checkCardBinding() {
        FindOnlyOneCardInfoReq infoReq = new FindOnlyOneCardInfoReq();
        infoReq.userId = app.getLoginUserId();

        LoadingHelper.showLoading(getActivity());
        ApiClient.getInstance().findOnlyOneCardInfo(infoReq,
                new JsonResponseCallback<FindOnlyOneCardInfoResp>(FindOnlyOneCardInfoResp.class) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, FindOnlyOneCardInfoResp infoResp) {
                        LoadingHelper.dismissLoading();
                        if (infoResp != null && "1".equals(infoResp.data.result)) {
                            accNo = infoResp.data.cardNo;
                            hasBindCard = true;
                        } else {
                            DialogUtils.showCustomButtonDialog(getActivity(), "为了保护你的资金安全，安鑫宝手机上线同卡进出，请您重新绑定银行卡",
                                    "返回", "立即绑卡", new DialogUtils.DialogClickListener() {
                                        @Override
                                        public void onPrimaryClick(Dialog dialog, View contentView) {
                                            Bundle b = new Bundle();
                                            b.putInt("laiyuan", 1);
                                            openActivity(SetNameAndCardActivity.class, b);
                                        }

                                        @Override
                                        public void onSecondaryClick(Dialog dialog, View contentView) {
                                            super.onSecondaryClick(dialog, contentView);
                                            getActivity().finish();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        LoadingHelper.dismissLoading();
                        showProgress();
                    }
                });
    }

    /**
     * Requests auth type "2" for the logged-in user and shows no loading indicator. Status "9"
     * moves on to checkCardBinding. Any other status shows a dialog whose primary button opens
     * SetNameAndCardActivity with no extras and whose secondary button finishes the host activity.
     * A null response or null data does nothing.
     */
    public void checkAuthInfo(final Context context) {
        AuthInfoReq authInfoReq = new AuthInfoReq();
        authInfoReq.userId = app.getLoginUserId();
        authInfoReq.authTypeId = "2";

        ApiClient.getInstance().findAuthInfo(authInfoReq, new JsonResponseCallback<AuthInfoResp>(AuthInfoResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, AuthInfoResp response) {
                if (response != null && response.data != null) {
                    if (response.data.status.equals("9")) {
                        checkCardBinding();
                    } else {
                        DialogUtils.showCustomButtonDialog(getActivity(), "您的账号还未进行实名认证，为保证您的财产请实名认证后进行充值",
                                "返回", "立即认证", new DialogUtils.DialogClickListener() {
                                    @Override
                                    public void onPrimaryClick(Dialog dialog, View contentView) {
                                        openActivity(SetNameAndCardActivity.class);
                                    }

                                    @Override
                                    public void onSecondaryClick(Dialog dialog, View contentView) {
                                        super.onSecondaryClick(dialog, contentView);
                                        getActivity().finish();
                                    }
                                });
                    }
                }
            }

            // No loading was shown for this request, so a failure is ignored and nothing needs
            // dismissing.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    @OnClick({R.id.recharge_btn, R.id.delete})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_btn:
                // The button is disabled first to block repeated taps; each path below, or the
                // validation toast, enables it again.
                btnRecharge.setEnabled(false);

                // Sends the analytics key for this tap along with an empty parameter array.
                showTrackedToast("cz_01_02_01_01", new HashMap[0]);

                // The && evaluates validation first, so an invalid amount shows its toast and then
                // still falls through to checkAuthInfo. Any failed condition re-runs the auth and
                // card checks, and the button is re-enabled immediately because those checks
                // finish asynchronously.
                if (onNetworkRestored() && hasBindCard) {
                    submitRecharge();
                } else {
                    checkAuthInfo(getActivity());
                    btnRecharge.setEnabled(true);
                }
                break;
            case R.id.delete:
                // Clears the amount field only; hasBindCard and the balance are left unchanged.
                etAmount.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Both requests run on every resume, so the balance and the binding state refresh after
        // returning from the binding screen or the pay page.
        super.onResume();
        unsubscribeAll();
        checkAuthInfo(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 carrying a "URL" extra that starts with the expected prefix is
        // handled; everything else is ignored.
        if (resultCode == 1) {
            if (data != null && data.getStringExtra("URL") != null && data.getStringExtra("URL").startsWith("http://a.com")) {
                onRechargeReturn(data.getStringExtra("URL"));
            }
        }
    }

    /**
     * Removes the known prefix and keeps the text before the first slash as the recharge id. It
     * sends that id under "recharge_id" through AnalysisTracker, then runs AuthChecker with a
     * callback that only passes onStart and onStop to super and ignores the other events.
     */
    private void onRechargeReturn(String url) {
        url = url.replaceAll("^http://a.com", "");

        // the recharge id is the part before the first slash
        String rechargeId = url.replaceAll("/.*", "");

        // For example, a remainder of "R88/done" gives the id "R88".
        Map<String, String> params = new HashMap();
        params.put("recharge_id", rechargeId);
        AnalysisTracker.sendDefaultEvent(params);

        AuthChecker.check(getActivity(), new ActionCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onStop() {
                super.onStop();
            }

            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }
        });
    }
}
