/*
 * Shows yesterday's income as an animated total and a per-item list. loadData sends two
 * independent requests through ApiClient, both for the logged-in user. requestAssetList fills the
 * animated total and shows the loading dialog. requestYesterdayIncome fills the list through the
 * adapter, or shows the empty layout when there are no rows. The adapter is built in initView over
 * incomeList, which is refilled in place on each successful load.
 */
package com.mibevia.app.activity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.adapter.YesterdayIncomeAdapter;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.bean.YesterdayIncome;
import com.mibevia.app.beans.request.AssetListReq;
import com.mibevia.app.beans.request.YesterdayIncomeReq;
import com.mibevia.app.beans.response.AssetListResp;
import com.mibevia.app.beans.response.YesterdayIncomeResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.view.MagicTextView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class YesterdayIncomeActivity extends BaseMXActivity {
    /**上下文对象*/
    private Context context;
    @ViewInject(R.id.lv_contact) private ListView incomeListView;
    @ViewInject(R.id.ll_none) private LinearLayout emptyLayout;
    @ViewInject(R.id.ll_data) private LinearLayout dataLayout;
    @ViewInject(R.id.tv_yesterday_money) private MagicTextView yesterdayMoneyView;

    /**
     * Backing list shared with incomeAdapter; it is cleared and refilled rather than replaced, so
     * the adapter keeps working on the same object.
     */
    private List<YesterdayIncome> incomeList = new ArrayList<YesterdayIncome>();
    private YesterdayIncomeAdapter incomeAdapter;
    @Override
    public int setLayoutResId() {
        return R.layout.activity_yesterdayincome;
    }

    @Override
    public void initView() {
        context = this;
        //设置标题
        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("昨日收益明细")
                .setIsListenNetwork(true);
        //昨日收益明细适配器
        incomeAdapter = new YesterdayIncomeAdapter(context,incomeList);
    }

    @Override
    public void loadData() {
        // The two requests run in parallel; only the asset request shows the loading dialog,
        // though the failure paths of both requests dismiss it.
        requestAssetList();
        requestYesterdayIncome();
    }

    /**
     * <p>加载资产列表 </p>
     */
    private void requestAssetList(){
        LoadingHelper.showLoading(this);
        AssetListReq req = new AssetListReq();
        req.userId = app.getLoginUserId();
        ApiClient.getInstance().findAppAccount(req, new JsonResponseCallback<AssetListResp>(AssetListResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, AssetListResp response) {
                LoadingHelper.dismissLoading();
                // Only a result of "1", compared ignoring case, with non-null data updates the
                // total, setting the value before playAnimation; any other response leaves the
                // view unchanged and shows nothing.
                if(response != null && "1".equalsIgnoreCase(response.result)){
                    if(response.data != null){
                        yesterdayMoneyView.setValue(response.data.yestdayIncome);
                        yesterdayMoneyView.playAnimation();
                    }
                }
            }
            @Override
            public void onFailure(int responseCode, Header[] headers,
                                 String responseString, Throwable error) {
                // Failure only closes the dialog; no message is shown.
                LoadingHelper.dismissLoading();
            }
        });
    }

    /**
     * <p>查询昨日收益明细数据 </p>
     */
    private void  requestYesterdayIncome(){
        YesterdayIncomeReq req = new YesterdayIncomeReq();
        req.userId = app.getLoginUserId();
        ApiClient.getInstance().getYesterdayIncomeInfo(req, new JsonResponseCallback<YesterdayIncomeResp>(YesterdayIncomeResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, YesterdayIncomeResp response) {

                // Same success test as the asset request. A successful response with null data
                // changes nothing, and a result other than "1" shows the server's errorMsg as a
                // toast.
                if(response != null && "1".equalsIgnoreCase(response.result)){
                    if(response.data !=null){
                        int incomeSize = response.data.size();
                        // One or more rows show the list and hide the empty layout, and zero rows
                        // do the reverse; the adapter is set and the divider cleared on each such
                        // load.
                        if(incomeSize > 0){
                            emptyLayout.setVisibility(View.GONE);
                            dataLayout.setVisibility(View.VISIBLE);
                            //设置适配器数据源
                            incomeListView.setAdapter(incomeAdapter);
                            //去掉listview分割线
                            incomeListView.setDivider(null);
                            //添加数据
                            incomeList.clear();
                            // Copies the rows one by one into the shared list after it has been
                            // cleared, so a reload replaces the rows rather than appending them: 3
                            // rows give incomeList a size of 3 before notifyDataSetChanged.
                            for (int i = 0; i < incomeSize; i++) {
                                incomeList.add(response.data.get(i));
                            }
                            //适配器通知数据改变
                            incomeAdapter.notifyDataSetChanged();
                        }else{
                            emptyLayout.setVisibility(View.VISIBLE);
                            dataLayout.setVisibility(View.GONE);
                        }
                    }
                }else{
                    showShortToast(response.errorMsg);
                }
            }
            @Override
            public void onFailure(int responseCode, Header[] headers,
                                 String responseString, Throwable error) {
                // Dismisses the loading dialog and shows the no-network toast, leaving the list
                // and layouts as they were.
                LoadingHelper.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }
}
