/*
 * Shows one fund's details fetched from the server and sends the buy and redeem buttons on to the
 * next screens. initView reads the fund id from the intent extras, and for type 2 also the held
 * shares. loadData then requests the fund info with that id, and on a result of "1" it fills the
 * text views and keeps the response. The click handler sends users who are not logged in to the
 * login screen. It ignores taps until the response has arrived, then passes the kept response to
 * the buy or redemption screen.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.FundDetailReq;
import com.mibevia.app.beans.response.FundDetailResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.reactive.activity.LoginActivity;

import cz.msebera.android.httpclient.Header;

/**
 * One fund: name, fees and holding rules, with buy and (type 2, the user's own fund) redeem.
 * Extras: "fnFundId", "type" (1 from an H5 page or the recommendation, 2 from my funds) and,
 * for type 2, "fundShares".
 */
public class FundDetailActivity extends BaseMXActivity {
    @ViewInject(R.id.tv_fund_detail_name)
    private TextView nameText;
    @ViewInject(R.id.tv_fund_detail_fee)
    private TextView feeText;
    @ViewInject(R.id.tv_fund_detail_min_hold)
    private TextView minHoldText;
    @ViewInject(R.id.tv_fund_detail_redemp_days)
    private TextView redempDaysText;
    @ViewInject(R.id.ll_fund_detail_shares)
    private View sharesLayout;
    @ViewInject(R.id.tv_fund_detail_shares)
    private TextView sharesText;
    @ViewInject(R.id.bt_fund_redeem)
    private View redeemButton;

    private String fundId;
    private String fundShares;
    /**
     * Response of a successful load. It stays null until then and gates the buy and redeem clicks.
     */
    private FundDetailResp fundDetail;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_fund_detail;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("基金详情");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fundId = extras.getString("fnFundId");
            fundShares = extras.getString("fundShares");
            // Only type 2 reveals the shares row and the redeem button; for any other type this
            // code leaves them untouched.
            if (extras.getInt("type") == 2) {
                sharesText.setText(fundShares);
                sharesLayout.setVisibility(View.VISIBLE);
                redeemButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void loadData() {
        FundDetailReq req = new FundDetailReq();
        req.fnFundId = fundId;
        LoadingHelper.show(this);
        ApiClient.getInstance().findFnFundInfo(req, new JsonResponseCallback<FundDetailResp>(FundDetailResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, FundDetailResp resp) {
                LoadingHelper.dismiss();
                // Only a result of "1" with data counts as success. Any other non-null response
                // just toasts its errorMsg, and a null response does nothing beyond hiding the
                // loader.
                if (resp != null && "1".equals(resp.result) && resp.data != null) {
                    fundDetail = resp;
                    nameText.setText(resp.data.fundAbbrev);
                    // Money funds show the fee as sent; every other type gets a percent sign, so
                    // "0.15" shows as "0.15%".
                    feeText.setText("FUND_MONEY".equalsIgnoreCase(resp.data.fundType) ? resp.data.purchaseDiscountFee : resp.data.purchaseDiscountFee + "%");
                    minHoldText.setText(resp.data.minHold);
                    redempDaysText.setText(resp.data.redempDays);
                } else if (resp != null) {
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }
        });
    }

    @OnClick({R.id.bt_fund_buy, R.id.bt_fund_redeem})
    @Override
    public void onClick(View v) {
        if (!app.isLoggedIn()) {
            startActivity(LoginActivity.class);
            return;
        }
        // fundDetail is set only by a successful loadData, so taps before that or after a failed
        // load do nothing.
        if (fundDetail == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("fundDetailResp", fundDetail);
        if (v.getId() == R.id.bt_fund_buy) {
            // The buy screen receives the minimum subscription as its own double, alongside the
            // whole response.
            bundle.putDouble("showMinSubscript", fundDetail.data.showMinSubscript);
            startActivity(BuyFundActivity.class, bundle);
        } else {
            // These are the shares read from the intent, so they are null if the screen was opened
            // without them.
            bundle.putString("fundShares", fundShares);
            startActivity(RedemptionFundActivity.class, bundle);
        }
    }
}
