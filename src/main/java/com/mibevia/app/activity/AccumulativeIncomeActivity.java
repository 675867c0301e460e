/*
 * Shows the logged-in user's accumulated income as a total figure from the account endpoint and a
 * detail list from a separate income endpoint. loadData sends both requests one after the other
 * without waiting for either to finish, so their replies can arrive in any order. loadAssetData
 * shows the loading indicator, and the list request's success dismisses it; a failure of either
 * request also dismisses it. The adapter is built once over incomeList and later refilled in
 * place, so it must exist before the list reply arrives.
 */
package com.mibevia.app.activity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.adapter.IncomeListAdapter;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.bean.AccumulativeIncome;
import com.mibevia.app.beans.request.AccumulativeIncomeReq;
import com.mibevia.app.beans.request.AssetListReq;
import com.mibevia.app.beans.response.AccumulativeIncomeResp;
import com.mibevia.app.beans.response.AssetListResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.view.MagicTextView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class AccumulativeIncomeActivity extends BaseMXActivity {

    private Context context;
    @ViewInject(R.id.lv_contact) private ListView listView;
    @ViewInject(R.id.ll_data) private LinearLayout dataLayout;
    @ViewInject(R.id.ll_none) private LinearLayout noDataLayout;
    @ViewInject(R.id.tv_money) private MagicTextView incomeAmountText;

    private IncomeListAdapter profitAdapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled rather than reassigned; a
     * new list object would not reach the adapter.
     */
    private List<AccumulativeIncome> incomeList = new ArrayList<AccumulativeIncome>();

    @Override
    public int setLayoutResId() {
        return R.layout.activity_accumulative_income;
    }

    @Override
    public void initView() {
        context= this;
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("累计收益明细").setIsListenNetwork(true);
        // The adapter wraps incomeList by reference, so later edits to the list show after
        // notifyDataSetChanged.
        profitAdapter = new IncomeListAdapter(context, incomeList);
    }

    @Override
    public void loadData() {
        loadAssetData();
        loadIncomeList();
    }

    private void loadAssetData() {
        LoadingHelper.show(this);
        AssetListReq assetListReq = new AssetListReq();
        assetListReq.userId = app.getLoginUserId();
        ApiClient.getInstance().findAppAccount(assetListReq, new JsonResponseCallback<AssetListResp>(AssetListResp.class) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, AssetListResp assetListResp) {
                // Only a result of "1" (ignoring case) counts as success; a null body or any other
                // result leaves the total unchanged without a message.
                if (assetListResp != null && "1".equalsIgnoreCase(assetListResp.result)) {
                    if (null != assetListResp.data) {
                        // setValue followed by start makes the MagicTextView animate to the new
                        // total.
                        incomeAmountText.setValue(assetListResp.data.incomeAllAmount);
                        incomeAmountText.start();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String throwable, Throwable t) {
                LoadingHelper.dismiss();
            }
        });
    }

    private void loadIncomeList() {
        AccumulativeIncomeReq req = new AccumulativeIncomeReq();
        req.userId = app.getLoginUserId();
        ApiClient.getInstance().getAlreadyIncomeInfo(req, new JsonResponseCallback<AccumulativeIncomeResp>(AccumulativeIncomeResp.class) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, AccumulativeIncomeResp response) {
                // Dismisses the indicator that loadAssetData showed, because both calls share one
                // loading dialog.
                LoadingHelper.dismiss();
                if (null != response && "1".equalsIgnoreCase(response.result)) {
                    if (null != response.data) {
                        int infoSize = response.data.size();
                        // An empty list swaps in the no-data layout; a null data field with result
                        // "1" changes neither layout.
                        if (infoSize <= 0) {
                            noDataLayout.setVisibility(View.VISIBLE);
                            dataLayout.setVisibility(View.GONE);
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                            dataLayout.setVisibility(View.VISIBLE);
                            listView.setAdapter(profitAdapter);
                            listView.setDivider(null);
                            {
                                // Clearing first makes a repeated load replace the rows, not
                                // append to them: 3 rows followed by a 2-row reply leave 2 rows.
                                incomeList.clear();
                                for (int i = 0; i < infoSize; i++) {
                                    incomeList.add(response.data.get(i));
                                }
                            }
                            profitAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (response != null) {
                    // A non-"1" result shows the server's errorMsg, while a null response shows
                    // nothing.
                    showShortToast(response.errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String throwable, Throwable t) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }
        });
    }
}
