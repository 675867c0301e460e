/*
 * Shows the withdrawal history as a paged pull-to-refresh list with a summary of count and total
 * fee. pageNo is the shared state: refresh resets it to 1, load-more increments it, and each
 * change re-requests a page of 10 plus the summary. A page 1 response replaces the list and later
 * pages append. Load-more stays enabled only while the server's totalRow exceeds the rows loaded.
 */
package com.mibevia.app.fragment;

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
import com.mibevia.app.adapter.WithDrawListAdapter;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.SumWithDrawReq;
import com.mibevia.app.beans.request.WithDrawListReq;
import com.mibevia.app.beans.response.SumWithDrawResp;
import com.mibevia.app.beans.response.WithDrawListResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.TabSwitchUtils;
import com.mibevia.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import com.app.mobile.base.util.StringUtils;
import com.app.mobile.base.http.callback.JsonResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 功　能：{提现记录}<br>
 */
public class WithDrawNotesFragment extends BaseMinXinFragment implements View.OnTouchListener, XListView.XListViewListener {
    @ViewInject(R.id.tv_recharge_num)
    private TextView rechargeView;// 提现笔数
    @ViewInject(R.id.tv_commission_num)
    private TextView commissionView;// 提现手续费
    @ViewInject(R.id.lv_withdraw_log)
    private XListView listView;

    private WithDrawListAdapter adapter;
    /**
     * One-based page index; onLoadMore increments it before the request, and a failed request does
     * not roll it back.
     */
    private int pageNo = 1;
    private int totalCount;
    /**
     * Same list instance the adapter was built with; it is changed in place, then
     * notifyDataSetChanged redraws.
     */
    private List<WithDrawListResp.Data.WithDrawInfo> withDrawList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.with_draw_notes_fragment, container,
                false);
        ViewUtils.inject(this, contentView);

        initViews();
        // Both the first page and the summary are requested as soon as the view is built.
        onNetworkRestored();
        unsubscribeAll();
        return contentView;
    }

    @Override
    public void initViews() {
        adapter = new WithDrawListAdapter(withDrawList);
        listView.setAdapter(adapter);
        listView.setOnTouchListener(this);
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(true);
        listView.updateRefreshTime();
    }

    @Override
    @OnClick({R.id.bt_to_invest})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_to_invest:
                TabSwitchUtils.switchTab(1);
                break;
        }
    }


    /**
     * The page number is captured as text at send time, and the response checks req.pageNo rather
     * than the field, so a later page change does not alter which response clears the list.
     */
    private void onNetworkRestored() {
        LoadingHelper.show(getActivity());
        final WithDrawListReq req = new WithDrawListReq();
        req.userId = app.getLoginUserId();
        req.pageNo = pageNo + "";
        req.pageSize = "10";
        ApiClient.getInstance().findWithdrawList(req, new JsonResponseCallback<WithDrawListResp>(WithDrawListResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, WithDrawListResp resp) {
                LoadingHelper.dismiss();
                if ("1".equalsIgnoreCase(resp.result)) {
                    if (resp.data.list != null) {
                        if ("1".equals(req.pageNo)) {
                            withDrawList.clear();
                        }
                        withDrawList.addAll(resp.data.list);
                        adapter.notifyDataSetChanged();
                        // Scrolls to the first row of the newly added page; 10 rows already shown
                        // plus 10 new gives selection 10, and page 1 gives 0.
                        listView.setSelection(withDrawList.size() - resp.data.list.size());
                        refreshList();

                        // With totalRow "25" and 20 rows loaded, load-more stays on; at 25 it
                        // turns off. Text that is not a number makes Integer.parseInt throw.
                        totalCount = Integer.parseInt(resp.data.totalRow);
                        if (totalCount > withDrawList.size()) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                    } else {
                        showLongToast("请检查网络状态后重试");
                        // A null list, a non-"1" result and a network failure all detach the
                        // adapter and disable load-more.
                        listView.setAdapter(null);
                        listView.setPullLoadEnable(false);
                    }
                } else {
                    showLongToast("服务器忙！");
                    listView.setAdapter(null);
                    listView.setPullLoadEnable(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LoadingHelper.dismiss();
                showProgress();
                listView.setAdapter(null);
                listView.setPullLoadEnable(false);
            }
        });
    }

    /**
     * Fills the summary only when both fee and count are non-empty, otherwise blanks both; a
     * non-"1" result or a failure leaves the previous text.
     */
    private void unsubscribeAll() {
        SumWithDrawReq req = new SumWithDrawReq();
        req.userId = app.getLoginUserId();

        ApiClient.getInstance().sumWithdraw(req, new JsonResponseCallback<SumWithDrawResp>(SumWithDrawResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SumWithDrawResp resp) {
                if ("1".equalsIgnoreCase(resp.result)) {
                    if (!StringUtils.isEmpty(resp.data.fee) &&
                            !StringUtils.isEmpty(resp.data.withdrawCount)) {
                        rechargeView.setText(resp.data.withdrawCount + "笔");
                        commissionView.setText("￥" + resp.data.fee + "元");
                    } else {
                        rechargeView.setText("");
                        commissionView.setText("");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }


    /**
     * Returning false lets the list handle scrolling and pull gestures itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }


    @Override
    public void onRefresh(int id) {
        pageNo = 1;
        onNetworkRestored();
        unsubscribeAll();
    }

    @Override
    public void onLoadMore(int id) {
        pageNo++;
        onNetworkRestored();
        unsubscribeAll();
    }

    /**
     * Ends both the refresh and load-more indicators, since either gesture may have started the
     * request; called only after a non-null page arrives.
     */
    private void refreshList() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.updateRefreshTime();
    }
}
