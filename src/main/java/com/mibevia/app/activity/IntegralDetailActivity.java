/*
 * Lists the logged-in user's points records in a pull-to-refresh list, requested ten at a time
 * through findJfLogOneMonth. The first request starts from initView. Each successful page with
 * rows clears the list if it is page one, appends the rows, uses totalRow to decide whether more
 * can be pulled, and advances pageNo. Refresh restarts at page one, and load-more either stops at
 * totalRow or requests the next page. A response with no rows reveals the no-data view.
 */
package com.mibevia.app.activity;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.adapter.IntegralDetailAdapter;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.bean.IntegralDetail;
import com.mibevia.app.beans.request.IntegralDetailReq;
import com.mibevia.app.beans.response.IntegralDetailResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 积分明细
 */
public class IntegralDetailActivity extends BaseMXActivity implements XListView.XListViewListener {

    @ViewInject(R.id.lv_contact)
    private XListView listView;
    @ViewInject(R.id.no_data)
    private RelativeLayout noDataView;
    private Context context;
    private IntegralDetailAdapter adapter;
    /**
     * The adapter receives this list by reference; every change is made in place and followed by
     * notifyDataSetChanged.
     */
    private List<IntegralDetail> list = new ArrayList<>();
    private int pageNo = 1;
    private int pageSize = 10;
    private int totalRow = 0;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_integral_detail;
    }

    @Override
    public void initView() {

        context = this;
        // The request starts before the adapter below is created; the callback reads the adapter
        // field when it handles the response.
        reloadFirstPage();
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("积分明细").setIsListenNetwork(true);
        adapter = new IntegralDetailAdapter(context, list);
        if (list == null && totalRow <= 0) {

            showShortToast("还没有积分交易记录哦！");
            noDataView.setVisibility(View.VISIBLE);

        } else {
            // setupListView enables pull-to-load and registers the listener; pull-to-load is then
            // switched off until a response decides whether more pages exist.
            setupListView();
            listView.setPullLoadEnable(false);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void loadData() {

    }

    private void setupListView() {
        listView.setDivider(null);
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(true);
        listView.updateRefreshTime();
    }

    private void requestIntegralDetails() {
        LoadingHelper.show(this);
        IntegralDetailReq req = new IntegralDetailReq();
        req.userId = app.getLoginUserId();
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        ApiClient.getInstance()
                .findJfLogOneMonth(req, new JsonResponseCallback<IntegralDetailResp>(IntegralDetailResp.class) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, IntegralDetailResp results) {
                        LoadingHelper.dismiss();
                        stopListLoading();
                        if (results != null && "1".equalsIgnoreCase(results.result)) {
                            totalRow = results.data.totalRow;
                            if (results.data.list != null && results.data.list.size() > 0) {
                                // The adapter is attached only when a page has rows, so an empty
                                // first response never binds the list.
                                listView.setAdapter(adapter);
                                if (pageNo == 1) {
                                    list.clear();
                                }

                                for (int index = 0; index < results.data.list.size(); index++) {
                                    list.add(results.data.list.get(index));
                                }
                                // Pull-to-load depends on totalRow rather than page length. With
                                // totalRow 15, page one gives 10 rows and 15 > 10 keeps it on;
                                // page two gives 5, and 15 > 15 fails, which turns it off.
                                if (totalRow > list.size()) {
                                    listView.setPullLoadEnable(true);
                                } else {
                                    listView.setPullLoadEnable(false);
                                }
                                pageNo++;
                            } else {
                                // Any empty page, including a later one, shows the no-data view;
                                // nothing here hides it again.
                                noDataView.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Failure also ends the refresh or load-more animation, so the list does
                        // not stay in its loading state.
                        stopListLoading();
                        LoadingHelper.dismiss();
                        showNoNetWorkToast();
                    }
                });
    }

    private void reloadFirstPage() {
        pageNo = 1;
        requestIntegralDetails();
    }

    @Override
    public void onRefresh(int statId) {
        reloadFirstPage();

    }

    private void stopListLoading() {
        // The null check lets this run even if listView was never bound.
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.updateRefreshTime();
        }
    }

    @Override
    public void onLoadMore(int statId) {
        // Once the loaded count reaches totalRow from the last response, no request is made and
        // pull-to-load is turned off; otherwise the next pageNo is fetched.
        if (list.size() >= totalRow) {
            showShortToast("没有更多数据了");
            listView.setPullLoadEnable(false);
        } else {
            requestIntegralDetails();
        }

    }

}
