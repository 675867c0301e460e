/*
 * Shows a paged list of account log entries, or an empty-state layout when the server reports no
 * rows. initViews sends the first request through resetPage before the adapter exists.
 * handleAccountLogs stops the list's refresh state, clears the shared logs list on page 1, appends
 * each non-empty page, advances pageNo and then swaps between list and empty layout by totalRows.
 * Pull-to-refresh returns to page 1, and load-more asks for the next page until logs holds
 * totalRows entries.
 */
package com.mibevia.deposit.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXFragment;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.utils.TabSwitchUtils;
import com.mibevia.app.view.XListView;
import com.mibevia.deposit.adapter.JxDynamicCapitalAdapter;
import com.mibevia.deposit.beans.request.JxFindDynamicCapitalReq;
import com.mibevia.deposit.beans.response.FindDynamicCapitalResp;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class JxDynamicCapitalFragment extends BaseMXFragment implements XListView.IXListViewListener {

    /**
     * The invest button switches the app to tab index 1.
     */
    @OnClick(R.id.bt_invest)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_invest://点击立马出借
                TabSwitchUtils.switchTab(1);
                break;
        }
    }

    @ViewInject(R.id.transaction_history_listview)
    private XListView listView;

    @ViewInject(R.id.ll_no_data)
    private LinearLayout emptyLayout;

    private JxDynamicCapitalAdapter capitalAdapter;
    private List<FindDynamicCapitalResp.Data.AccountLog> logs = new ArrayList<>();
    private int pageNo = 1;
    private int pageSize = 10;
    private int totalRows = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.jx_transaction_history_activity;
    }

    @Override
    public void initViews() {
        // The request is sent before the adapter is created; this works because the response is
        // delivered later on the main thread, after initViews has returned.
        resetPage();
        capitalAdapter = new JxDynamicCapitalAdapter();
        capitalAdapter.setData(logs);
        listView.setDivider(null);
        listView.setAdapter(capitalAdapter);
        setupListView();

    }

    /**
     * Visibility depends on the server total, not the list size, so a totalRow of 0 hides the list
     * even if entries were loaded before.
     */
    private void updateEmptyView() {
        if (totalRows == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        capitalAdapter.notifyDataSetChanged();
    }

    private void setupListView() {
        // Item taps are accepted but do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
            }
        });
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(true);
        listView.updateRefreshTime();
    }

    private void resetPage() {
        pageNo = 1;
        loadAccountLogs();
    }

    public void loadAccountLogs() {
        JxFindDynamicCapitalReq req = new JxFindDynamicCapitalReq();
        req.userId = app.getLoginUserId();
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        LoadingHelper.show(getActivity());
        addSubscription(ApiClient.getService()
                .findUserAccountLog(RequestBuilder.build(req, "/app/userAccountLog/findUserAccountLog.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleAccountLogs, this::handleLoadError));
    }

    void handleLoadError(Throwable throwable) {
        LoadingHelper.dismiss();
        showProgress();
    }

    void handleAccountLogs(FindDynamicCapitalResp resp) {
        LoadingHelper.dismiss();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.updateRefreshTime();
        if (resp != null) {
            if (resp.result.equalsIgnoreCase("1")) {
                // totalRows is updated even when the page is empty, which then drives the
                // empty-state check.
                totalRows = resp.data.totalRow;
                if (resp.data.list != null && resp.data.list.size() > 0) {

                    // A page shorter than pageSize is taken as the last one and stops load-more; a
                    // full page of 10 keeps it on.
                    if (resp.data.list.size() < pageSize) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    // Page 1 replaces the shared list, and later pages append to it.
                    if (pageNo == 1) {
                        logs.clear();
                    }
                    for (FindDynamicCapitalResp.Data.AccountLog capitalResp : resp.data.list) {
                        logs.add(capitalResp);
                    }
                    // pageNo advances only after a non-empty page.
                    pageNo++;
                }
                capitalAdapter.notifyDataSetChanged();
                updateEmptyView();
            } else {
                showToast(resp.errorMsg);
            }
        }
    }

    @Override
    public void onRefresh(int index) {
        resetPage();
    }

    @Override
    public void onLoadMore(int arg0) {
        // For example, with totalRow 23, load-more after 20 entries fetches page 3, and the next
        // attempt stops at 23.
        if (logs.size() >= totalRows) {
            showToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else {
            loadAccountLogs();
        }
    }

}
