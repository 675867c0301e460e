/*
 * Shows the same paged account-log screen and layout as the other account-log fragment, but
 * fetches through the callback-based ApiClient with the user id and paging put into the query
 * string. The success callback stops the list's refresh state, clears the shared logs list on page
 * 1, appends each non-empty page, advances pageNo and switches between list and empty layout by
 * totalRows. Failure only dismisses the loading dialog and calls showProgress. Pull-to-refresh
 * restarts at page 1, and load-more continues until logs holds totalRows entries.
 */
package com.mibevia.deposit.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXFragment;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.response.FindAccountLogResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.TabSwitchUtils;
import com.mibevia.app.view.XListView;
import com.mibevia.app.adapter.TransactionHistoryAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MxdDynamicCapitalFragment extends BaseMXFragment implements XListView.IXListViewListener {

    /**
     * The invest button switches the app to tab index 1.
     */
    @OnClick(R.id.bt_invest)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_invest:
                TabSwitchUtils.switchTab(1);
                break;
        }
    }

    @ViewInject(R.id.transaction_history_listview)
    private XListView listView;

    @ViewInject(R.id.ll_no_data)
    private LinearLayout emptyLayout;

    private TransactionHistoryAdapter capitalAdapter;
    private List<FindAccountLogResp.Data.AccountLog> logs = new ArrayList<>();
    private int pageNo = 1;
    private int pageSize = 10;
    private int totalRows = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.jx_transaction_history_activity;
    }

    @Override
    public void initViews() {
        // The request goes out before the adapter is created, so the adapter must be in place by
        // the time the callback runs.
        resetPage();
        capitalAdapter = new TransactionHistoryAdapter();
        capitalAdapter.setLogs(logs);
        listView.setDivider(null);
        listView.setAdapter(capitalAdapter);
        setupListView();

    }

    private void setupListView() {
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
        String userId = app.getLoginUserId();
        LoadingHelper.show(getActivity());
        // The page is chosen by pageNo at the moment of the call, so pageNo must already be reset
        // or advanced.
        String url = "/accountLog/findAccountLog.mxd?userId=" + userId + "&pageNo=" + pageNo + "&pageSize=" + pageSize;
        ApiClient.getInstance().findAccountLog(url, new JsonResponseCallback<FindAccountLogResp>(FindAccountLogResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, FindAccountLogResp accountLogResp) {
                LoadingHelper.dismiss();
                stopListRefresh();
                if (accountLogResp != null) {
                    if (accountLogResp.result.equalsIgnoreCase("1")) {
                        // totalRows is taken even from an empty page, so the empty layout can show
                        // when the server reports no rows.
                        totalRows = accountLogResp.data.totalRow;
                        if (accountLogResp.data.list != null && accountLogResp.data.list.size() > 0) {

                            // A page shorter than pageSize is taken as the last one and stops
                            // load-more; a full page of 10 keeps it on.
                            if (accountLogResp.data.list.size() < pageSize) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            // Page 1 replaces the shared list, while later pages append to it.
                            if (pageNo == 1) {
                                logs.clear();
                            }
                            for (FindAccountLogResp.Data.AccountLog accountLog : accountLogResp.data.list) {
                                logs.add(accountLog);
                            }
                            // pageNo advances only after a non-empty page, so the next load asks
                            // for the following one.
                            pageNo++;
                        }
                        capitalAdapter.notifyDataSetChanged();
                        updateEmptyView();
                    } else {
                        showToast(accountLogResp.errorMsg);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String info, Throwable error) {
                LoadingHelper.dismiss();
                showProgress();
            }
        });
    }

    /**
     * Ends both refresh and load-more states so the list's header and footer go back to idle.
     */
    private void stopListRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.updateRefreshTime();
    }

    private void updateEmptyView() {
        // The choice uses the server total, so a totalRow of 0 shows the empty layout whatever the
        // list holds.
        if (totalRows == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        capitalAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(int index) {
        resetPage();
    }

    @Override
    public void onLoadMore(int arg0) {
        // For example, with totalRow 15, load-more after 10 entries fetches page 2, and the next
        // attempt only shows the toast.
        if (logs.size() >= totalRows) {
            showToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else {
            loadAccountLogs();
        }
    }

}
