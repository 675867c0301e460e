/*
 * Shows a paged list of the user's withdrawal records together with a withdrawal count and total
 * fee. Resume and pull-to-refresh set pageNo to 1 and call onNetworkRestored, which requests one
 * page. handleRecords clears the shared records list on page 1, appends each non-empty page,
 * advances pageNo and turns load-more on or off by comparing totalRows with the list size.
 * onLoadMore either requests the next page or stops once the list holds every row; the adapter
 * wraps the same list, so notifying it redraws the loaded rows.
 */
package com.mibevia.deposit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.utils.TabSwitchUtils;
import com.mibevia.app.view.XListView;
import com.mibevia.deposit.adapter.DepositWithdrawRecordAdapter;
import com.mibevia.deposit.beans.request.DepositWithdrawRecordReq;
import com.mibevia.deposit.beans.response.DepositWithdrawRecordResp;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class DepositWithdrawRecordFragment extends BaseMinXinFragment implements View.OnTouchListener, XListView.IXListViewListener {


    /**
     * The invest button switches the app to tab index 1.
     */
    @OnClick(R.id.bt_to_invest)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_to_invest://跳转到投资
                TabSwitchUtils.switchTab(1);
                break;
        }
    }

    @ViewInject(R.id.tv_commission_num)
    private TextView commissionText;
    @ViewInject(R.id.tv_withdraw_num)
    private TextView withdrawCountText;
    @ViewInject(R.id.lv_withdraw_log)
    private XListView recordListView;
    private int pageNo = 1;
    private int pageSize = 10;
    private DepositWithdrawRecordAdapter recordAdapter;
    private List<DepositWithdrawRecordResp.Data.DepositWithdrawInfo> records = new ArrayList<>();
    private int totalRows = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_deposit_whitdraw_record, container, false);
        ViewUtils.inject(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void initViews() {
        // The adapter gets the records list itself, so later clear and addAll calls change what it
        // shows.
        recordAdapter = new DepositWithdrawRecordAdapter(records);
        recordListView.setAdapter(recordAdapter);
        recordListView.setOnTouchListener(this);
        recordListView.setXListViewListener(this, 0);
        recordListView.setPullLoadEnable(true);
        recordListView.updateRefreshTime();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (app.isLogin()) {
            // Each resume starts again at page 1, so the list is cleared and rebuilt when the
            // response arrives.
            pageNo = 1;
            onNetworkRestored();
        }
    }

    /**
     * 加载数据
     */
    private void onNetworkRestored() {

        LoadingHelper.show(getActivity());
        DepositWithdrawRecordReq req = new DepositWithdrawRecordReq();
        req.userId = app.getLoginUserId();
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        addSubscription(ApiClient.getService().withdrawList(RequestBuilder.build(req, "/app/withdraw/withdrawList.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleRecords, this::handleLoadError));
    }

    void handleLoadError(Throwable throwable) {
        // On failure the loading dialog is dismissed and showProgress is called.
        LoadingHelper.dismiss();
        showProgress();
    }

    void handleRecords(DepositWithdrawRecordResp resp) {
        LoadingHelper.dismiss();
        // Despite its name, this stops the list's refresh and load-more states.
        unsubscribeAll();
        if (resp != null && "1".equalsIgnoreCase(resp.result)) {
            if (resp.data != null) {
                withdrawCountText.setText(resp.data.withdrawCount + "笔");
                commissionText.setText("￥" + resp.data.fee + "元");
                // An empty page leaves the list, totalRows and pageNo unchanged.
                if (resp.data.list.size() > 0) {
                    totalRows = resp.data.totalRow;
                    if (pageNo == 1) {
                        records.clear();
                    }
                    records.addAll(resp.data.list);
                    // For example, with totalRow 25 and pages of 10, load-more stays on after
                    // pages 1 and 2 (10 and 20 rows) and turns off after page 3 (25 rows).
                    if (totalRows > records.size()) {
                        recordListView.setPullLoadEnable(true);
                    } else {
                        recordListView.setPullLoadEnable(false);
                    }
                    // pageNo advances only after a non-empty page, so the next load asks for the
                    // following page.
                    pageNo++;
                }
            }
            recordAdapter.notifyDataSetChanged();
        } else {
            showLongToast(resp.errorMsg);
        }
    }

    @Override
    public void onRefresh(int index) {
        pageNo = 1;
        onNetworkRestored();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onLoadMore(int arg0) {
        // Before any response totalRows is 0, so a load-more then only shows the toast and
        // disables further loading.
        if (records.size() >= totalRows) {
            showToast("没有更多提现记录了");
            recordListView.setPullLoadEnable(false);
        } else {
            onNetworkRestored();
        }
    }

    /**
     * 结束列表的刷新和加载状态
     */
    private void unsubscribeAll() {
        // The list view is touched only when it has been injected.
        if (recordListView != null) {
            recordListView.stopRefresh();
            recordListView.stopLoadMore();
            recordListView.updateRefreshTime();
        }
    }

}
