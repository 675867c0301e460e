/*
 * Shows the logged-in user's fund transaction records in a pull-to-refresh list that loads pages
 * of ten from the server. Refresh and load-more gestures from XListView both lead into
 * requestTransDetails. That method reads the shared paging state, pageNum and totalRow, and adds
 * results to transList, the same list the adapter renders. A first-page response replaces the
 * list, while later pages append to it and advance pageNum. The page length and totalRow together
 * decide whether pull-to-load stays enabled.
 */
package com.mibevia.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.adapter.TransDetailsAdapter;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.bean.TransDetails;
import com.mibevia.app.beans.response.TransDetailsResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金交易信息
 */
public class FundTransactionDetailActivity extends BaseMXActivity implements XListView.XListViewListener {


    @ViewInject(R.id.content_listview)
    private XListView listView;

    private TransDetailsAdapter adapter;
    /**
     * The adapter receives this list by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<TransDetails> transList = new ArrayList<TransDetails>();
    /**
     * Next page to request, starting at 1; it advances only after a successful page that has rows.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Total record count from the last successful response; onLoadMore compares the loaded size
     * against it.
     */
    private int totalRow = 0;

    @Override
    public int setLayoutResId() {
        return R.layout.fund_transaction_detail_activity;
    }

    @Override
    public void initView() {
        // Fills the @ViewInject fields, so it must run before setupList touches listView.
        ViewUtils.inject(this);
        setupList();
        reloadFirstPage();
    }

    @Override
    public void loadData() {
    }

    public void setupList() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("基金交易明细");

        adapter = new TransDetailsAdapter(this, transList);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        setupListeners();
    }


    private void setupListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
            }
        });
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(true);
        listView.updateRefreshTime();
    }

    private void requestTransDetails() {
        String url = "/finance/userTransInfo/transDetails.mxd?userId=" + app.getLoginUserId() + "&pageNum=" + pageNum + "&pageSize=" + pageSize;
        LoadingHelper.show(this);
        ApiClient.getInstance().findTransDetails(url, new JsonResponseCallback<TransDetailsResp>(TransDetailsResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, TransDetailsResp results) {
                LoadingHelper.dismiss();
                // Ends whichever refresh or load-more animation started this request.
                stopListLoading();
                if (results != null) {
                    // A result of "1" marks success; any other value shows the server's errorMsg
                    // instead.
                    if (results.result.equalsIgnoreCase("1")) {
                        totalRow = results.data.totalRow;
                        if (results.data.list != null && results.data.list.size() > 0) {
                            // A short page means no more rows: with totalRow 25, the pages return
                            // 10, 10, then 5, and the 5-row page turns pull-to-load off.
                            if (results.data.list.size() < pageSize) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            // Only the first page clears old rows, so during a refresh the
                            // previous list stays visible until new data arrives.
                            if (pageNum == 1) {
                                transList.clear();
                            }
                            for (TransDetails messageInfo : results.data.list) {
                                transList.add(messageInfo);
                            }
                            // An empty page leaves pageNum unchanged, so the next load-more asks
                            // for the same page again.
                            pageNum++;
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        showShortToast(results.errorMsg);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String str, Throwable arg3) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }
        });
    }

    @OnClick({R.id.head_back, R.id.tv_right_tv})
    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onRefresh(int statId) {
        reloadFirstPage();
    }

    /**
     * Resetting pageNum to 1 makes the next successful response clear transList before adding
     * rows.
     */
    private void reloadFirstPage() {
        pageNum = 1;
        requestTransDetails();
    }

    /**
     * Uses totalRow from the last response to stop early: once transList reaches that size, no
     * request is made and pull-to-load is switched off.
     */
    @Override
    public void onLoadMore(int statId) {
        if (transList.size() >= totalRow) {
            showShortToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else {
            requestTransDetails();
        }
    }

    private void stopListLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.updateRefreshTime();
    }
}
