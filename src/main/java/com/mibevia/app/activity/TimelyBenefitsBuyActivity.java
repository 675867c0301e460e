/*
 * Drives the purchase screen for one product identified by activeId. reloadPage fires three
 * independent requests, for the account balance, the borrow info and the notice config, and each
 * fills its own views in its callback. The borrow-info callback may chain a fourth request for the
 * user's invested total, so the shown buyable amount can be capped. Submitting validates the
 * inputs, encodes the password and posts the investment, while canSubmit blocks repeat sends. A
 * result of "1" or "2" leads to a statistics request whose callbacks close the screen, and every
 * onResume runs an auth check that can also close it.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.FormatUtils;
import com.app.mobile.base.util.PasswordEncoder;
import com.app.mobile.base.util.PreferenceUtil;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.FindAccountReq;
import com.mibevia.app.beans.request.FindInvestNoticeConfReq;
import com.mibevia.app.beans.request.InvestSeptadTicketReq;
import com.mibevia.app.beans.request.SaveUserReq;
import com.mibevia.app.beans.response.FindAccountResp;
import com.mibevia.app.beans.response.FindBorrowInfoResp;
import com.mibevia.app.beans.response.FindInvestNoticeConfResp;
import com.mibevia.app.beans.response.GetInvestAmountResp;
import com.mibevia.app.beans.response.InvestSeptadTicketResp;
import com.mibevia.app.beans.response.SaveUserResp;
import com.mibevia.app.callback.ActionCallback;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AnalysisTracker;
import com.mibevia.app.utils.AuthChecker;
import com.mibevia.app.view.MinXinKeyboard;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * 认购活元佳
 */
public class TimelyBenefitsBuyActivity extends BaseMXActivity {
    @ViewInject(R.id.et_buy_amount) private EditText buyAmountEdit;
    @ViewInject(R.id.et_pwd) private EditText passwordEdit;
    @ViewInject(R.id.tv_can_buy_amount) private TextView canBuyAmountText;
    @ViewInject(R.id.tv_can_used_amount) private TextView canUsedAmountText;
    @ViewInject(R.id.tv_bottom_hint) private TextView bottomHintText;
    @ViewInject(R.id.iv_bottom_hint) private ImageView bottomHintIcon;
    @ViewInject(R.id.ll_bottom_hint) private LinearLayout bottomHintLayout;
    /**
     * Product id from the intent extras; sent as borrowId in the borrow-info, invested-amount and
     * invest requests.
     */
    private int activeId;
    /**
     * Remaining room in the product (total amount minus amount already invested), set by
     * loadBorrowInfo.
     */
    private double buyableAmount;
    /**
     * Per-user cap from the extras; Bundle.getDouble yields 0.0 when the key is absent. The
     * server's own restrictionAmount, not this field, decides whether the cap is applied.
     */
    private double restrictionAmount;
    /**
     * Cleared when an invest request is sent and set again on failure or rejection, so a second
     * tap cannot send a duplicate. On the success path it stays cleared because the screen is then
     * closed.
     */
    boolean canSubmit = true;
    private int investedAmount = 0;
    private String placeholderText = "";
    /**
     * Balance truncated to whole yuan, e.g. 123.99 becomes 123.
     */
    private int availableAmount;

    @Override
    public void initView() {
        new MinXinKeyboard(this).attach(passwordEdit, MinXinKeyboard.TYPE.NUM);
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("认购活元佳");
        // reloadPage reads activeId, so these extras must be read before it runs.
        Bundle bundle = getIntent().getExtras();
        this.restrictionAmount =bundle.getDouble("restrictionAmount");
        this.activeId = bundle.getInt("activeId");

        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("borrow_id", activeId + "");
        AnalysisTracker.sendDefaultEvent(eventMap);
    }

    @Override
    public void loadData() {
        reloadPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen; confirming or dismissing the check closes the
        // screen, while cancelling leaves it open.
        AuthChecker.check(this, new ActionCallback() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss() {
                finish();
            }
        });
    }


    @Override
    public int setLayoutResId() {
        return R.layout.timely_benefits_buy_activity;
    }

    /**
     * Also called after a rejected purchase to refresh the balance and buyable amount. Only the
     * balance request shows the loading indicator.
     */
    public void reloadPage() {
        loadAvailableAmount();
        loadBorrowInfo(activeId);
        loadInvestNotice();
    }

    ///查询账户余额
    private void loadAvailableAmount() {
        FindAccountReq req = new FindAccountReq();
        req.userId = app.getLoginUserId();
        LoadingHelper.show(this);
        ApiClient.getInstance().findAccount(req, new JsonResponseCallback<FindAccountResp>(FindAccountResp.class) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, FindAccountResp resp) {
                // Dismissed in both callbacks to match the show call made before the request.
                LoadingHelper.dismiss();
                if ("1".equalsIgnoreCase(resp.result)) {
                    double availableAmount = resp.data.availableAmount;
                    TimelyBenefitsBuyActivity.this.availableAmount = (int) availableAmount;
                    // The shown text keeps two decimals, while the field keeps the truncated int.
                    canUsedAmountText.setText(FormatUtils.format(availableAmount, 2) + "元");
                } else {
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }
        });
    }

    private void loadInvestNotice() {
        FindInvestNoticeConfReq req = new FindInvestNoticeConfReq();
        ApiClient.getInstance().findInvestNoticeConf(req, new JsonResponseCallback<FindInvestNoticeConfResp>(FindInvestNoticeConfResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, FindInvestNoticeConfResp response) {
                if ("1".equals(response.result)) {
                    // An empty message hides the hint bar. A non-"1" result or a failure leaves
                    // the bar as the layout defines it.
                    if (StringUtils.isEmpty(response.data.investMsg)) {
                        bottomHintLayout.setVisibility(View.GONE);
                    } else {
                        bottomHintLayout.setVisibility(View.VISIBLE);
                        bottomHintText.setText(response.data.investMsg);
                        MinxinApplication.getImageLoader().displayImage(response.data.imgUrl, bottomHintIcon);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content,  Throwable error) {

            }
        });
    }

    /**
     * Fetches the user's invested total in this product; called only when the server reports a
     * nonzero per-user cap.
     */
    public void loadInvestAmount() {  // 已投标总金额
        String userId = app.getLoginUserId();
        String borrowId = "" + activeId;
        AppLog.debug("borrowId:" + borrowId);
        String url = "/invest/getInvestAmount.mxd?userId=" + userId + "&borrowId=" + borrowId;
        ApiClient.getInstance().getInvestAmount(url, new JsonResponseCallback<GetInvestAmountResp>(GetInvestAmountResp.class) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, GetInvestAmountResp resp) {
                if ("1".equalsIgnoreCase(resp.result) && resp.data != null) {
                    investedAmount = resp.data.amount;
                    // Shows the smaller of the product's remaining room and the user's remaining
                    // cap. Example: buyableAmount 5000, restrictionAmount 2000 and investedAmount
                    // 500 give 1500, which is below 5000, so the text is "1500.0元", the double's
                    // default string form.
                    String amount = buyableAmount > (restrictionAmount - investedAmount) ? (restrictionAmount - investedAmount) + "元" : buyableAmount + "元";
                    canBuyAmountText.setText(amount);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content,  Throwable error) { }
        });
    }

    public void submitInvest() {
        String amount = buyAmountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // Checks run in order, so only the first failing one shows a toast.
        if (StringUtils.isEmpty(amount)) {
            showShortToast("请输入投资金额");
        } else if (amount.length() > 9) {
            showShortToast("购买金额不能大于交易限额");
        } else if (StringUtils.isEmpty(password)) {
            showShortToast("请输入交易密码");
        } else {
            String borrowId = activeId + "";

            final InvestSeptadTicketReq req = new InvestSeptadTicketReq();
            req.userId = app.getLoginUserId();
            req.borrowId = "" + borrowId;
            req.amount = amount;
            // isEncode 2 is sent with the encoded password; the redemption screen sends the same
            // flag.
            req.isEncode = 2;
            req.investPwd = PasswordEncoder.encode(password);
            req.ref = MinxinApplication.getInstance().getChannel();
            req.type = "3";
            req.clientType = "4";
            req.promation = MinxinApplication.getInstance().getChannel();
            req.source = "2";
            // The flag is cleared before the request goes out, so taps during the request do
            // nothing.
            if (canSubmit) {
                LoadingHelper.show(this);
                canSubmit = false;
                ApiClient.getInstance().investSeptadTicket(req, new JsonResponseCallback<InvestSeptadTicketResp>(InvestSeptadTicketResp.class) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, InvestSeptadTicketResp resp) {
                        LoadingHelper.dismiss();
                        if ("1".equalsIgnoreCase(resp.result)) {
                            // An inner result of "1" or "2" counts as a completed purchase. Any
                            // other value is a rejection that shows the message, refreshes the
                            // page and allows another try.
                            if ("1".equals(resp.data.result) || "2".equals(resp.data.result)) {
                                showShortToast(resp.data.msg);
                                // saveUser's callbacks finish the activity, so the screen closes
                                // once the statistics call returns, whatever its outcome.
                                saveUser(amount); //活元佳埋点
                                notePointUmeng("user_invest");
                            } else {
                                showShortToast(resp.data.msg);
                                reloadPage();
                                canSubmit = true;
                            }
                        } else {
                            showShortToast(resp.errorMsg);
                            canSubmit = true;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String content,  Throwable error) {
                        canSubmit = true;
                        LoadingHelper.dismiss();
                        // Status 0 gets the purchase-failed message; any other failure code gets
                        // the network toast.
                        if (statusCode == 0) {
                            showShortToast("很遗憾，您本次抢购失败，再接再厉!");
                        } else {
                            showNoNetWorkToast();
                        }
                    }
                }, "/invest/app/investSeptadTicket.mxd");
            }
        }
    }

    /**
     * 认购活元佳统计接口
     */
    public void saveUser(String amountring) {
        SaveUserReq req = new SaveUserReq();
        // A missing preference defaults to true, so versionNum is "2" unless the flag was stored
        // as false.
        boolean typeVersion = PreferenceUtil.getBoolean(MinxinApplication.getInstance(), "isHomeVersionB", true);
        if (typeVersion) {
            req.versionNum = "2";
        } else {
            req.versionNum = "1";
        }
        req.type = "3";
        req.amount = amountring;
        ApiClient.getInstance().saveUserStatistics(req, new JsonResponseCallback<SaveUserResp>(SaveUserResp.class) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SaveUserResp resp) {
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content,  Throwable error) {
                finish();
            }
        });
    }


    public void loadBorrowInfo(int activeId) {
        String url = "/borrow/findBorrowInfo.mxd?borrowId=" + activeId;
        ApiClient.getInstance().findBorrowInfo(url, new JsonResponseCallback<FindBorrowInfoResp>(FindBorrowInfoResp.class) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, FindBorrowInfoResp resp) {
                if ("1".equalsIgnoreCase(resp.result)) {
                    // Example: amount 10000 and investAccount 3000 give buyableAmount 7000.0.
                    buyableAmount = resp.data.amount - resp.data.investAccount;
                    // A server restrictionAmount of 0 means no per-user cap, so the raw remaining
                    // amount is shown. Otherwise loadInvestAmount fetches the invested total and
                    // shows the capped value.
                    if (resp.data.restrictionAmount == 0) {
                        canBuyAmountText.setText(buyableAmount + "元");
                    } else {
                        loadInvestAmount();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content,  Throwable error) {

            }
        });
    }

    @Override
    @OnClick({R.id.submit_btn, R.id.iv_topbar_left, R.id.tv_recharge, R.id.tv_forget_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                // Checked here too, so taps while a request is pending skip validation and its
                // toasts.
                if (canSubmit) {
                    submitInvest();
                }
                break;
            case R.id.iv_topbar_left:
                finish();
                break;
            case R.id.tv_recharge:
                startActivity(RechargeManageActivity.class);
                break;
            case R.id.tv_forget_password:
                startActivity(AuthStatusActivity.class);
                break;
            default:
                break;
        }
    }

}
