/*
 * Fragment that lists the user's recharge history in a paged XListView and shows the total amount
 * recharged above it. initViews registers this fragment as the list's refresh and load-more
 * listener. onResume and pull-to-refresh reset pageNo to 1 and call loadRecords, which replaces
 * the adapter, and onNetworkRestored, which fills in the total. onLoadMore advances pageNo and
 * calls loadMoreRecords, which appends to the shared rlogList and notifies the existing adapter.
 * Appending therefore depends on an earlier successful loadRecords having set rlogList and
 * adapter.
 */
package com.mibevia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.FormatUtils;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.adapter.RechargeLogAdapter;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.RechargeListReq;
import com.mibevia.app.beans.request.SumRechargeReq;
import com.mibevia.app.beans.response.RechargeListResp;
import com.mibevia.app.beans.response.SumRechargeResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.TabSwitchUtils;
import com.mibevia.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class IRechargeRecordFragment extends BaseMinXinFragment implements
        View.OnTouchListener, XListView.XListViewListener {

    @ViewInject(R.id.tv_recharge_num)
    private TextView tvRechargeNum;
    @ViewInject(R.id.lv_recharge_log)
    private XListView lvRechargeLog;
    @ViewInject(R.id.tl_recharge_log)
    private TableLayout tlRechargeLog;
    /**
     * Recreated by every first-page load and only notified by loadMoreRecords.
     */
    private RechargeLogAdapter adapter;

    /**
     * The same list object is handed to the adapter, so loadMoreRecords appends to it in place.
     */
    private List<RechargeListResp.Data.RechargeInfo> rlogList;

    /**
     * One-based page index, sent to the server as a string.
     */
    private int pageNo = 1;
    /**
     * Page size, also compared against totalRows and page lengths to decide whether load-more
     * stays enabled.
     */
    private int rows = 10;
    /**
     * Set only to 0 in this class, so every state check below passes.
     */
    private int state;
    /**
     * Total record count parsed from the first-page response; onLoadMore compares it with the
     * number of rows loaded.
     */
    private int totalRows;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recharge_record_fragment, container,
                false);
        ViewUtils.inject(this, rootView);
        initViews();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, dropping any pages appended by load-more.
        if (state == 0) {
            pageNo = 1;
            doRechargeLog();
        }
    }

    /**
     * Fetches the recharge total for the logged-in user. With result "1" (case-insensitive), it
     * shows sumAmount to two decimals only when both fee and sumAmount are non-empty, and
     * otherwise clears the text. Any other result, or a failure, leaves the text unchanged.
     */
    private void onNetworkRestored() {

        SumRechargeReq req = new SumRechargeReq();
        req.userId = app.getLoginUserId();

        ApiClient.getInstance().sumRecharge(req,
                new JsonResponseCallback<SumRechargeResp>(SumRechargeResp.class) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          SumRechargeResp response) {
                        if ("1".equalsIgnoreCase(response.result)) {
                            if (!StringUtils.isEmpty((CharSequence) response.data.fee) &&
                                    !StringUtils.isEmpty((CharSequence) response.data.sumAmount)) {
                                tvRechargeNum.setText("￥" + FormatUtils.formatDecimal(response.data.sumAmount, 2));
                            } else {
                                tvRechargeNum.setText("");
                            }

                        }
                    }
                });

    }

    @Override
    public void initViews() {
        state = 0;
        lvRechargeLog.setOnTouchListener(this);
        // Configures the list listener and load-more before onResume triggers the first fetch.
        unsubscribeAll();
    }

    private void unsubscribeAll() {
        lvRechargeLog.setXListViewListener(this, 0);
        // Starts enabled; loadRecords then turns it on or off from the total count.
        lvRechargeLog.setPullLoadEnable(true);
        lvRechargeLog.updateRefreshTime();
    }

    /**
     * The button switches to tab 1 through TabSwitchUtils.
     */
    @OnClick(R.id.jixutouzi)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jixutouzi:
                TabSwitchUtils.switchTab(1);
                break;
        }
    }

    /**
     * The table is made visible right after both requests start, without waiting for their
     * results.
     */
    private void doRechargeLog() {
        state = 0;
        loadRecords();
        onNetworkRestored();
        tlRechargeLog.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the list still scrolls and pulls
        // normally.
        return false;
    }

    /**
     * Ends both the refresh and the load-more indicators and stamps the refresh time.
     */
    private void stopListRefresh() {
        lvRechargeLog.stopRefresh();
        lvRechargeLog.stopLoadMore();
        lvRechargeLog.updateRefreshTime();
    }

    @Override
    public void onRefresh(int refreshType) {
        // Pull-to-refresh reloads the first page and the total, the same work onResume does.
        if (state == 0) {
            pageNo = 1;
            loadRecords();
            onNetworkRestored();
        }
    }


    /**
     * Shows loading and requests page pageNo, which every caller has set to 1. On success it
     * rebuilds the adapter. On failure, a non-"1" result or a null list, it clears the list and,
     * in the last two cases, shows errorMsg.
     */
    private void loadRecords() {
        LoadingHelper.showLoading(getActivity());


        RechargeListReq req = new RechargeListReq();
        req.userId = app.getLoginUserId();
        req.pageNo = "" + pageNo;
        req.pageSize = "" + rows;

        ApiClient.getInstance().findRechargeList(req,
                new JsonResponseCallback<RechargeListResp>(RechargeListResp.class) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        LoadingHelper.dismissLoading();
                        showProgress();
                        lvRechargeLog.setAdapter(null);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          RechargeListResp response) {
                        LoadingHelper.dismissLoading();
                        if ("1".equalsIgnoreCase(response.result)) {
                            // Throws if totalRow is not a number, because parseInt is used without
                            // a guard.
                            totalRows = Integer.parseInt(response.data.totalRow);
                            if (response.data.list != null) {
                                // With totalRows 7 and rows 10, everything fits on one page, so
                                // load-more is turned off.
                                if (totalRows < rows) {
                                    lvRechargeLog.setPullLoadEnable(false);
                                } else {
                                    lvRechargeLog.setPullLoadEnable(true);
                                }
                                rlogList = response.data.list;
                                stopListRefresh();
                                adapter = new RechargeLogAdapter(rlogList);
                                lvRechargeLog.setAdapter(adapter);
                            } else {
                                showLongToast(response.errorMsg);
                                lvRechargeLog.setAdapter(null);
                            }
                        } else {
                            showLongToast(response.errorMsg);
                            lvRechargeLog.setAdapter(null);
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(int refreshType) {
        if (state == 0) {
            // Loads another page only while fewer rows are held than totalRows. For example, with
            // totalRows 25: 10 rows lead to page 2, 20 rows lead to page 3, and at 25 rows
            // load-more is turned off.
            if (rlogList == null || rlogList.size() >= totalRows) {
                lvRechargeLog.setPullLoadEnable(false);
            } else {
                lvRechargeLog.setPullLoadEnable(true);
                pageNo++;
                loadMoreRecords();
            }
        }
    }


    /**
     * Appends page pageNo to rlogList. Unlike loadRecords it does not show loading, and on failure
     * it leaves the list and pageNo as they are.
     */
    private void loadMoreRecords() {

        RechargeListReq req = new RechargeListReq();
        req.userId = app.getLoginUserId();
        req.pageNo = "" + pageNo;
        req.pageSize = "" + rows;

        ApiClient.getInstance().findRechargeList(req,
                new JsonResponseCallback<RechargeListResp>(RechargeListResp.class) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        showProgress();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          RechargeListResp response) {
                        LoadingHelper.dismissLoading();
                        if ("1".equalsIgnoreCase(response.result)) {
                            if (response.data.list != null) {
                                // A page shorter than rows is taken as the last one; for example,
                                // 5 of 10 rows disables load-more.
                                if (response.data.list.size() < rows) {
                                    lvRechargeLog.setPullLoadEnable(false);
                                } else {
                                    lvRechargeLog.setPullLoadEnable(true);
                                }
                                rlogList.addAll(response.data.list);
                                stopListRefresh();
                                // Reuses the adapter that loadRecords created; it sees the new
                                // rows because it holds rlogList itself.
                                adapter.notifyDataSetChanged();
                            } else {
                                showToast(response.errorMsg);
                            }
                        } else {
                            showToast(response.errorMsg);
                        }
                    }
                });
    }


}
