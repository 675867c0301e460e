/*
 * Shows the user's capital account log as a paged pull-to-refresh list, with an empty layout when
 * the server reports no rows. requestPage sends the current pageNo and pageSize. onPageLoaded
 * appends the returned rows to accountLogs, which was handed to the adapter, and advances pageNo
 * only when a page is non-empty. Refresh resets to page 1, and the first page replaces the list
 * instead of appending to it. Load-more is gated by the server's totalRows and is disabled once a
 * page comes back shorter than pageSize.
 */
package com.mibevia.deposit.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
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

public class JxDynamicCapitalActivity extends BaseMXActivity implements XListView.XListViewListener {

    @ViewInject(R.id.transaction_history_listview) private XListView transactionHistoryListView;//用户资金账户流水列表
    @ViewInject(R.id.ll_no_data) private LinearLayout noDataLayout;
    private JxDynamicCapitalAdapter adapter;
    /**
     * Rows of all pages loaded so far; the list is cleared only when a page-1 response with rows
     * arrives.
     */
    private List<FindDynamicCapitalResp.Data.AccountLog> accountLogs = new ArrayList<FindDynamicCapitalResp.Data.AccountLog>();

    private int pageNo = 1;//第1页
    private int pageSize = 10;//每页10条消息
    /**
     * Total row count from the last successful response; it drives the empty view and stops
     * load-more once accountLogs reaches it.
     */
    private int totalRows = 0;

    @Override public int setLayoutResId() {
        return R.layout.jx_transaction_history_activity;
    }

    @Override public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("资金动态");
        // The request starts before the adapter exists. Its result is delivered on the main
        // thread, so onPageLoaded cannot run until initView has returned and the adapter is set.
        reloadFirstPage();
        adapter = new JxDynamicCapitalAdapter();
        adapter.setData(accountLogs);
        transactionHistoryListView.setDivider(null);
        transactionHistoryListView.setAdapter(adapter);
        setupListView();
    }

    @Override public void loadData() {
        // Ends the refresh and load-more indicators; onPageLoaded calls this after each response.
        transactionHistoryListView.stopRefresh();
        transactionHistoryListView.stopLoadMore();
        transactionHistoryListView.updateRefreshTime();
    }

    @Override
    @OnClick({R.id.bt_invest}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_invest:
                TabSwitchUtils.switchTab(1);//切换到投资
                break;
        }
    }

    private void updateEmptyView() {
        // Checks totalRows rather than the list size, so the empty layout follows the count the
        // server reports.
        if (totalRows == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            transactionHistoryListView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            transactionHistoryListView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();//更新listview
    }

    private void setupListView() {
        transactionHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //不做处理点击直接item事件
            }
        });
        transactionHistoryListView.setXListViewListener(this, 0);//注册刷行监听
        transactionHistoryListView.setPullLoadEnable(true);
        transactionHistoryListView.updateRefreshTime();
    }

    /**
     * 请求动态资金账户列表
     */
    public void requestPage() {
        JxFindDynamicCapitalReq req = new JxFindDynamicCapitalReq();
        req.userId = app.getLoginUserId();
        req.pageNo = pageNo;
        req.pageSize = pageSize;

        LoadingHelper.show(this);//开始加载
        addSubscription(ApiClient.getService()
                                 .findUserAccountLog(RequestBuilder.build(req, "/app/userAccountLog/findUserAccountLog.mxd"))
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .subscribe(this::onPageLoaded, this::onRequestError));
    }

    void onRequestError(Throwable throwable) {
        LoadingHelper.dismiss();
        showNoNetWorkToast();//网络请求失败
    }

    void onPageLoaded(FindDynamicCapitalResp resp) {
        LoadingHelper.dismiss();//网络结束
        loadData();
        if (resp != null) {
            if (resp.result.equalsIgnoreCase("1")) {//成功
                totalRows = resp.data.totalRow;
                if (resp.data.list != null && resp.data.list.size() > 0) {
                    // A page shorter than pageSize is taken as the last one. With pageSize 10 and
                    // 23 rows, pages of 10, 10 and then 3 arrive, and the third disables
                    // pull-to-load.
                    if (resp.data.list.size() < pageSize) {//当前没有更多项目
                        transactionHistoryListView.setPullLoadEnable(false);
                    } else {
                        transactionHistoryListView.setPullLoadEnable(true);
                    }
                    //清空数据源
                    if (pageNo == 1) {//此处判断是否第一页
                        accountLogs.clear();
                    }
                    for (FindDynamicCapitalResp.Data.AccountLog log : resp.data.list) {//加载结果
                        accountLogs.add(log);
                    }
                    // Advanced only after a non-empty page, so an empty page is requested again on
                    // the next load-more.
                    pageNo++;
                }
                adapter.notifyDataSetChanged();
                updateEmptyView();
            } else {
                showShortToast(resp.errorMsg);
            }
        }
    }

    private void reloadFirstPage() {
        pageNo = 1;
        requestPage();
    }

    @Override
    public void onRefresh(int id) {
        reloadFirstPage();
    }

    @Override
    public void onLoadMore(int id) {
        // Compares the rows held with the server total. With 20 of 23 loaded, pageNo 3 is
        // requested; with 23 of 23, the toast is shown and load-more is disabled without a
        // request.
        if (accountLogs.size() >= totalRows) {
            showShortToast("没有更多数据");
            transactionHistoryListView.setPullLoadEnable(false);
        } else {
            requestPage();   //请求加载
        }
    }
}
