/*
 * Shows the coupons that cannot be used for the caller's amount and highlights one of them,
 * returning nothing to the caller. initView builds the adapter over the shared coupons list and
 * reads the extras. Each resume while logged in fetches from the same endpoint as the
 * usable-coupon screen, and onCouponsLoaded copies nouselist into coupons before refreshVisibility
 * picks between the list and the empty layout. The highlight lives in adapter.selectedId; it is
 * set from the "exchangeTicketId" extra when a match loads, or from a tap.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.adapter.NoUseCouponAdapter;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.GetAllTicketReq;
import com.mibevia.app.beans.response.GetAllTicketResp;
import com.mibevia.app.utils.AnalysisTracker;
import com.mibevia.app.view.XListView;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class SelectUnusedCouponsActivity extends BaseMXActivity implements XListView.XListViewListener {

    private String inputMoney;

    @ViewInject(R.id.lv_contact)
    private XListView listView;
    @ViewInject(R.id.tv_total_money)
    private TextView totalMoneyText;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout noDataLayout;
    @ViewInject(R.id.tv_no_data)
    private TextView noDataText;

    private NoUseCouponAdapter adapter;

    private String borrowId;
    /**
     * Set to the size of the last non-empty nouselist; onLoadMore compares it with coupons.size().
     */
    private int totalCount;
    private List<GetAllTicketResp.Data.Nouselist> coupons = new ArrayList<GetAllTicketResp.Data.Nouselist>();// 数据列表

    /**
     * Taken from the "exchangeTicketId" extra; copied to adapter.selectedId only when a loaded row
     * has the same id.
     */
    private String exchangeTicketId;

    private int isSpecialBorrow;

    /**
     * override methods *
     */

    @Override
    public int setLayoutResId() {
        return R.layout.activity_select_coupons_unused;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("不可使用的券");
        // The adapter is built before the extras are read and holds the coupons list itself, so
        // later loads refill that list in place.
        adapter = new NoUseCouponAdapter(coupons, this);
        readIntentExtras();
        initListView();
    }

    @Override
    public void loadData() {
    }

    /**
     * private methods *
     */

    private void readIntentExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // 接收传来的数据
            inputMoney = extras.getString("inputMoney");
            borrowId = extras.getString("borrowId");
            Map<String, String> prarms = new HashMap<>();
            prarms.put("borrow_id", "" + borrowId);
            AnalysisTracker.sendDefaultEvent(prarms);
            isSpecialBorrow = extras.getInt("isSpecialBorrow");
            if (extras.containsKey("exchangeTicketId")) {
                exchangeTicketId = extras.getString("exchangeTicketId");
            }

            // An empty amount shows "（您尚未填写）", "0" shows "0 元", and "300" shows "300元".
            if (StringUtils.isEmpty(inputMoney)) {
                totalMoneyText.setText("（您尚未填写）");
            } else if ("0".equalsIgnoreCase(inputMoney)) {
                totalMoneyText.setText("0 元");
            } else {
                totalMoneyText.setText(inputMoney + "元");
            }
        }
    }

    private void initListView() {
        listView.setDivider(null);
        listView.setOnItemClickListener(this::onItemClick);
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(true);
        listView.updateRefreshTime();
    }

    /**
     * List position 0 is not a coupon row, hence position - 1. A tap only moves the highlight, and
     * tapping the highlighted row keeps it highlighted.
     */
    final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.selectedId = coupons.get(position - 1).id;
        AnalysisTracker.logDebug("SelectUnusedCouponsActivity", "选中券：" + adapter.selectedId);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the same fields as the usable-coupon screen, with an empty amount sent as "0".
     */
    private void requestCoupons() {
        // 弹出loading框
        LoadingHelper.show(this);
        // 创建请求
        GetAllTicketReq request = new GetAllTicketReq();
        request.userId = MinxinApplication.getInstance().getLoginUserId();
        request.amount = StringUtils.isEmpty(inputMoney) ? "0" : inputMoney;
        request.borrowId = borrowId;
        request.isSpecialBorrow = isSpecialBorrow + "";
        addSubscription(ApiClient.getService().findAllCanUseCouponTicket(RequestBuilder.build(request, "/couponTicket/findAllCanUseCouponTicket.mxd")) //
                .observeOn(AndroidSchedulers.mainThread()) //
                .subscribe(this::onCouponsLoaded, //
                        this::onLoadError));
    }

    void onLoadError(Throwable throwable) {
        // 加载失败
        LoadingHelper.dismiss();
        showNoNetWorkToast();
    }

    void onCouponsLoaded(GetAllTicketResp responds) {
        // 加载成功
        LoadingHelper.dismiss();
        stopListRefresh();
        // Success needs a result of "1", ignoring case; a null response gets the network toast,
        // otherwise the server's errorMsg is shown.
        if (responds != null && "1".equalsIgnoreCase(responds.result)) {
            // An empty nouselist clears the previous rows; refreshVisibility then shows the
            // empty state.
            if (responds.data != null) coupons.clear();
            if (responds.data != null && responds.data.nouselist.size() > 0) {
                listView.setAdapter(adapter);

                // If no row matches, adapter.selectedId keeps its earlier value; if several match,
                // the last one sets the scroll position.
                if (!StringUtils.isEmpty(exchangeTicketId)) {
                    for (int i = 0; i < responds.data.nouselist.size(); i++) {
                        if (exchangeTicketId.equals(responds.data.nouselist.get(i).id)) {
                            listView.setSelection(i + 1);
                            adapter.selectedId = exchangeTicketId;
                        }
                    }
                }
                totalCount = responds.data.nouselist.size();
                for (int i = 0; i < responds.data.nouselist.size(); i++) {
                    coupons.add(responds.data.nouselist.get(i));
                }
                if (totalCount > coupons.size()) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
            }
            adapter.notifyDataSetChanged(); // 数据更新，刷新列表
        } else {
            if (responds == null) showNoNetWorkToast(); else showShortToast(responds.errorMsg);
        }
        refreshVisibility();
    }

    /**
     * The empty layout also gets its text set here, so it reads the same whenever the list is
     * empty.
     */
    public void refreshVisibility() {
        // 数据为空处理
        if (coupons.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            noDataText.setText("暂无不支持使用的券");
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * activity life cycle *
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume while logged in, so the list matches the current amount and
        // borrow id.
        if (app.isLoggedIn()) {
            // 重新加载数据
            reload();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LoadingHelper.dismiss();
    }

    /**
     * others *
     */
    private void reload() {
        requestCoupons();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoadingHelper.dismiss();
    }

    @Override
    public void onRefresh(int mIndex) {
        requestCoupons();
    }

    @Override
    public void onLoadMore(int mIndex) {
        // Once coupons holds totalCount or more, pull-to-load is turned off with a toast;
        // otherwise the full list is requested again.
        if (coupons.size() >= totalCount) {
            showShortToast("没有更多优惠券了");
            listView.setPullLoadEnable(false);
        } else {
            requestCoupons();
        }
    }

    private void stopListRefresh() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.updateRefreshTime();
        }
    }

    /**
     * No view in this screen is handled here, so clicks routed to this method do nothing.
     */
    @SuppressWarnings({ "unused" })
    @Override
    public void onClick(View arg0) {
    }
}
