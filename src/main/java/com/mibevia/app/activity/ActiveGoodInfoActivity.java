/*
 * Displays one investment record passed in the launching intent and checks whether it can be
 * redeemed. initView reads the RevenueManager extra and fills the text fields. loadData then asks
 * the server about redemption using that record's investId, so it relies on initView having stored
 * the record. The redemption button is enabled only when both the outer result and data.results
 * equal "1". Clicking the button forwards the record and the stored eligibility reply to the
 * redemption screen.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.DateFormatUtils;
import com.app.mobile.base.util.FormatUtils;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.bean.RevenueManager;
import com.mibevia.app.beans.response.ApplyRedemptionResp;
import com.mibevia.app.net.ApiClient;

import cz.msebera.android.httpclient.Header;

public class ActiveGoodInfoActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_topbar_title) private TextView topBarTitle;
    @ViewInject(R.id.tv_topbar_right) private TextView topBarRightText;
    @ViewInject(R.id.iv_topbar_left) private ImageView topBarLeftIcon;
    @ViewInject(R.id.tv_buy_time) private TextView buyTimeText;
    @ViewInject(R.id.tv_expire_time) private TextView expireTimeText;
    @ViewInject(R.id.tv_year_percent) private TextView yearPercentText;
    @ViewInject(R.id.tv_buy_amount) private TextView buyAmountText;
    @ViewInject(R.id.tv_take_back_amount) private TextView takeBackAmountText;
    @ViewInject(R.id.tv_count_interest) private TextView countInterestText;
    @ViewInject(R.id.bt_redemption) private Button redemptionButton;

    @ViewInject(R.id.tv_day_earnings) private TextView dayEarningsText;
    @ViewInject(R.id.tv_total_earnings) private TextView totalEarningsText;
    private RevenueManager revenueManager;
    /**
     * Keeps the last eligible redemption reply and stays null until one arrives; the button click
     * forwards it under the key "t".
     */
    ApplyRedemptionResp applyRedemptionResp;
    @Override
    public void initView() {
        showProductInfo();
    }


    private void applyRedemption() {
        LoadingHelper.show(this);
        String userId = app.getLoginUserId();
        // Concatenating with an empty string turns investId into text, whatever its declared type.
        String investId = "" + revenueManager.investId;
        // userId and investId are appended directly into the query string of the relative request
        // path.
        String requestUrl = "/redemption/applyRedemption.mxd?userId=" + userId + "&investId=" + investId;

        ApiClient.getInstance().applyRedemption(requestUrl, new JsonResponseCallback<ApplyRedemptionResp>(ApplyRedemptionResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, ApplyRedemptionResp response) {
                LoadingHelper.dismiss();
                // The outer result tells whether the call succeeded, and the inner data.results
                // tells whether this investment is eligible; both must be "1" to enable the
                // button.
                if (response != null && response.result.equalsIgnoreCase("1")) {
                    if (response.data != null && response.data.results.equalsIgnoreCase("1")) {
                        applyRedemptionResp = response;
                        redemptionButton.setEnabled(true);
                    }else {
                        // A reply that is answered but not eligible disables the button, while a
                        // non-"1" outer result leaves the button state as it was.
                        redemptionButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String throwable, Throwable t) {
                LoadingHelper.dismiss();
                // A network failure disables redemption and shows the no-network message.
                redemptionButton.setEnabled(false);
                showNoNetWorkToast();
            }
        });
    }

    @Override
    public void loadData() {
        applyRedemption();
    }

    @Override
    public int setLayoutResId() {
        return R.layout.active_good_info_activity;
    }


    public void showProductInfo() {
        setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true).setTitleMiddleText("活元佳详情").setTitleRightText("资金动态", new RightClickListener() {

            @Override
            public void onRightClick() {
                startActivity(TransactionHistoryActivity.class);

            }
        });
        // Restyles the default top bar with white title, white right text and a white back icon on
        // a coloured background.
        topBarRightText.setTextColor(getResources().getColor(R.color.white));
        topBarTitle.setTextColor(getResources().getColor(R.color.white));
        topBarLeftIcon.setImageDrawable(getResources().getDrawable(R.drawable.nav_back_white));
        setTopbarBackgroundColor(getResources().getColor(R.color.transaction_management_text_selected));
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // The record arrives under the key "revenueReq"; without extras revenueManager stays
            // null and the fields keep their layout defaults.
            revenueManager = (RevenueManager) b.getSerializable("revenueReq");
        }
        if (revenueManager != null) {
            // Both timestamps are strings parsed with Long.valueOf before formatting, so each one
            // must hold digits only.
            if (!StringUtils.isEmpty(revenueManager.investCreateTime))
                buyTimeText.setText(DateFormatUtils.formatDateTime(Long.valueOf(revenueManager.investCreateTime)) + "");
            if (!StringUtils.isEmpty(revenueManager.incomeDeadline))
                expireTimeText.setText(DateFormatUtils.formatTime(Long.valueOf(revenueManager.incomeDeadline)) + "");
            // annualRate is checked for null because doubleValue would throw; the amounts below
            // are joined with an empty string, so a null object among them shows as the text
            // "null".
            if (revenueManager.annualRate != null)
                yearPercentText.setText(FormatUtils.formatPercent(revenueManager.getAnnualRate().doubleValue()));
            buyAmountText.setText(revenueManager.investAmount + "");
            takeBackAmountText.setText(revenueManager.redemptionAmount + "");
            countInterestText.setText(revenueManager.interestAmount + "");
            dayEarningsText.setText(revenueManager.dayIncome + "");
            totalEarningsText.setText(revenueManager.totalIncome + "");
        }
    }


    @Override
    @OnClick({2131560039, 2131558687, 2131558686})
    public void onClick(View arg0) {
        // Dispatches on the clicked view's id: the back icon closes the screen, and the redemption
        // button opens the redemption screen.
        switch (arg0.getId()) {
            case R.id.iv_topbar_left:
                this.finish();
                break;
            case R.id.bt_redemption:
                Bundle bundle = new Bundle();
                // Outgoing key "revenueManager" differs from the incoming key "revenueReq", so the
                // receiving screen must read the outgoing name.
                bundle.putSerializable("revenueManager", revenueManager);
                bundle.putSerializable("t", applyRedemptionResp);
                startActivity(TimelyBenefitsRedemptionActivity.class, bundle);
                break;
        }
    }

}
