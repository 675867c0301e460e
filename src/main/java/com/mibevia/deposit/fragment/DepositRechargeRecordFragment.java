/*
 * Lists the logged-in user's recharge history page by page in an XListView, with the cumulative
 * recharge total shown above it. requestRecords sends the current pageNo and pageSize. showRecords
 * replaces the list on page 1 and appends on later pages, then advances pageNo and turns
 * pull-to-load on or off by comparing the loaded count with the server's totalRow. Resuming,
 * unhiding and pull-to-refresh each restart from page 1, while load-more reuses the pageNo left by
 * the last reply. The "jixutouzi" button switches the app to tab 1 through TabSwitchUtils.
 */
package com.mibevia.deposit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.app.mobile.base.util.FormatUtils;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.utils.TabSwitchUtils;
import com.mibevia.app.view.XListView;
import com.mibevia.deposit.adapter.RechargeRecordAdapter;
import com.mibevia.deposit.beans.request.DepositRechargeRecordReq;
import com.mibevia.deposit.beans.response.DepositRechargeRecordResp;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 交易记录界面
 */
public class DepositRechargeRecordFragment extends BaseMinXinFragment implements View.OnTouchListener, XListView.XListViewListener {

    @ViewInject(R.id.tv_recharge_num)
    private TextView sumAmountText;

    @ViewInject(R.id.tl_recharge_log)
    private TableLayout logTable;

    @ViewInject(R.id.lv_recharge_log)
    private XListView recordList;

    private RechargeRecordAdapter adapter;

    /**
     * Backing list handed to the adapter by reference. showRecords mutates it in place and then
     * calls notifyDataSetChanged, so it must not be replaced with a new list.
     */
    private List<DepositRechargeRecordResp.Data.DepositRechargeInfo> records = new ArrayList<DepositRechargeRecordResp.Data.DepositRechargeInfo>();

    /**
     * Server-reported record total, 0 until the first non-empty page arrives; onLoadMore compares
     * records.size() against it.
     */
    private int totalRows = 0;
    /**
     * Next page to request, counting from 1. Only showRecords increments it, and only after a
     * non-empty page.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_deposit_recharge_record, container, false);
        ViewUtils.inject(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void initView() {
        adapter = new RechargeRecordAdapter(records);
        recordList.setAdapter(adapter);
        recordList.setDivider(null);
        recordList.setOnTouchListener(this);
        // Registers this fragment for refresh and load-more callbacks with id 0; onRefresh and
        // onLoadMore ignore the id passed back.
        recordList.setXListViewListener(this, 0);
        recordList.setPullLoadEnable(true);
        recordList.setRefreshTime();
    }

    @Override
    @OnClick({R.id.jixutouzi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jixutouzi:// 继续投资
                TabSwitchUtils.switchTab(1);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (app.isLogin()) {
            // Resetting to page 1 makes showRecords clear the old rows instead of appending a
            // second copy of them.
            pageNo = 1;
            refreshRecords();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && app.isLogin()) {
            if (isFragmentVisible()) {
                // Goes through onRefresh, which also resets to page 1 before requesting.
                onRefresh(1);
            }
        }
    }

    /**
     * 刷新数据
     */
    private void refreshRecords() {
        requestRecords();
        logTable.setVisibility(View.VISIBLE);
    }

    /**
     * 充值记录请求
     */
    private void requestRecords() {
        DepositRechargeRecordReq reqData = new DepositRechargeRecordReq();
        reqData.userId = app.getLoginUserId();
        reqData.pageNo = pageNo;
        reqData.pageSize = pageSize;

        // The loading dialog is dismissed by both showRecords and handleLoadError, whichever
        // callback runs.
        LoadingHelper.show(getActivity());

        java.util.Map<String, String> strdata = RequestBuilder.build(reqData, "/app/depositRecharge/rechargeList.mxd");
        Subscription subscription = ApiClient.getService().rechargeList(strdata).observeOn(AndroidSchedulers.mainThread()).subscribe(this::showRecords, this::handleLoadError);
        addSubscription(subscription);
    }

    /**
     * 充值记录失败回调
     *
     * @param throwable
     */
    void handleLoadError(Throwable throwable) {
        LoadingHelper.dismiss();
        showProgress();
    }

    /**
     * 充值记录回调
     *
     * @param result
     */
    void showRecords(DepositRechargeRecordResp result) {
        LoadingHelper.dismiss();
        // Stops the refresh header and load-more footer animations whatever the reply contains.
        finishLoading();
        if (result != null && "1".equalsIgnoreCase(result.result)) {
            if (result.data != null) {
                // 累计充值
                if (!StringUtils.isEmpty((CharSequence) result.data.sumAmount)) {
                    // An empty sumAmount shows "￥0元" instead of a formatted two-decimal figure.
                    sumAmountText.setText("￥" + FormatUtils.formatDecimal(result.data.sumAmount, 2) + "元");
                } else {
                    sumAmountText.setText("￥0元");
                }
                // 充值记录列表
                if (result.data.list.size() > 0) {
                    // Worked example with pageSize 10 and totalRow 25. Page 1 clears and loads 10;
                    // 10 < 25 keeps loading enabled and pageNo becomes 2. Page 2 brings the count
                    // to 20. Page 3 brings it to 25, which disables loading and leaves pageNo at
                    // 4. An empty page changes nothing, including pageNo.
                    totalRows = result.data.totalRow;
                    if (pageNo == 1) {
                        records.clear();
                    }
                    records.addAll(result.data.list);
                    if (totalRows > records.size()) {
                        recordList.setPullLoadEnable(true);
                    } else {
                        recordList.setPullLoadEnable(false);
                    }
                    pageNo++;
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            showLongToast(result.errorMsg);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch for the list to handle as usual.
        return false;
    }

    @Override
    public void onRefresh(int id) {
        pageNo = 1;
        requestRecords();
    }

    @Override
    public void onLoadMore(int id) {
        // When every reported row is already loaded, this toasts and disables the footer instead
        // of requesting a page past the end.
        if (records.size() >= totalRows) {
            showToast("没有更多充值记录了");
            recordList.setPullLoadEnable(false);
        } else {
            requestRecords();
        }
    }

    private void finishLoading() {
        if (recordList != null) {
            recordList.stopRefresh();
            recordList.stopLoadMore();
            recordList.setRefreshTime();
        }
    }
}
