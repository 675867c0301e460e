/*
 * Shows three fund figures, each formatted to two decimals, and opens MyFundInfoActivity from its
 * button. The answer may arrive before or after the view exists: handleFundAssetInfo stores the
 * data and draws it, and onCreateView also calls showAssets. Whichever of the two happens second
 * therefore fills the figures.
 */
package com.mibevia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.mobile.base.util.FormatUtils;
import com.mibevia.R;
import com.mibevia.app.activity.MyFundInfoActivity;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.beans.response.FundAssetInfoResp;

/** Fund page of "my account": fund assets and income; opens the list of the user's funds. */
public class AccountCenterFundFragment extends BaseMinXinFragment {

    private TextView totalAssetText, yesterdayProfitText, totalProfitText;
    /**
     * Kept so that an answer arriving before the view is created is not lost.
     */
    private FundAssetInfoResp.Data assets;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.account_center_fund_fragment, container, false);
        totalAssetText = (TextView) rootView.findViewById(R.id.tv_fund_total_asset);
        yesterdayProfitText = (TextView) rootView.findViewById(R.id.tv_fund_yesterday_profit);
        totalProfitText = (TextView) rootView.findViewById(R.id.tv_fund_total_profit);
        rootView.findViewById(R.id.bt_my_fund).setOnClickListener(v -> openActivity(MyFundInfoActivity.class));
        showAssets();
        return rootView;
    }

    /** Keeps the figures of a successful answer and shows them once the page has its views. */
    public void handleFundAssetInfo(FundAssetInfoResp resp) {
        // Only result "1" (any case) with data counts; any other answer leaves the figures already
        // shown.
        if (resp != null && "1".equalsIgnoreCase(resp.result) && resp.data != null) {
            assets = resp.data;
            showAssets();
        }
    }

    private void showAssets() {
        // totalAssetText stands for all three views because onCreateView sets them together; with
        // no data or no views the call does nothing.
        if (assets == null || totalAssetText == null) {
            return;
        }
        totalAssetText.setText(FormatUtils.formatDecimal(assets.total_assets, 2));
        yesterdayProfitText.setText(FormatUtils.formatDecimal(assets.profit_yesterday, 2));
        totalProfitText.setText(FormatUtils.formatDecimal(assets.profit_total, 2));
    }
}
