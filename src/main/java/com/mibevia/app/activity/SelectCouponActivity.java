/*
 * Lets the user pick a coupon for a borrow and returns it to the caller. The borrow id, amount and
 * archName come from the intent, and the id is also sent as an analytics event. The available
 * coupons for that amount, borrow and logged-in user are fetched on the first load and on each
 * pull-to-refresh, and each load replaces the list and its adapter. Tapping a coupon saves its
 * index under coupon_choose_index in preferences and returns it with result 1. The top-bar back
 * button reads that saved index to decide what to return.
 */
package com.mibevia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.PreferenceUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.adapter.CouponAdapter;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.response.FindCouponTicketListAvaResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AnalysisTracker;
import com.mibevia.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择优惠券
 */
public class SelectCouponActivity extends BaseMXActivity implements XListView.XListViewListener {

    @ViewInject(R.id.lv_coupon_list)
    private XListView couponListView;

    /**
     * Sent both in the analytics event and in the coupon query; it stays 0 when no extras arrive.
     */
    private int borrowId;

    private String amount = "";

    private ArrayList<FindCouponTicketListAvaResp.Data.Coupon> coupons = new ArrayList<FindCouponTicketListAvaResp.Data.Coupon>();

    /**
     * Compared against a fixed label in onClick to decide whether back returns a coupon.
     */
    private String archName;
    @Override
    public int setLayoutResId() {
        return R.layout.select_coupon_activity;
    }

    @Override
    public void initView() {
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            borrowId = extras.getInt("borrowId");
            Map<String, String> fields = new HashMap<String, String>();
            fields.put("borrow_id", "" + borrowId);
            AnalysisTracker.sendDefaultEvent(fields);
            amount = extras.getString("amount");
            archName=extras.getString("archName");
        }

        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("我的券");

        // Only pull-to-refresh is enabled, which matches the empty onLoadMore.
        couponListView.setPullLoadEnable(false);
        couponListView.setPullRefreshEnable(true);
        couponListView.setXListViewListener(SelectCouponActivity.this, 0);

        // Shows the empty list until the first load returns.
        couponListView.setAdapter(new CouponAdapter(SelectCouponActivity.this, coupons));
        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The header or a position past the last coupon returns result 0 with no coupon.
                if(position<1||position>coupons.size())
                {
                    setResult(0);
                    finish();
                }else {
                    // list positions are offset by one because of the list header
                    PreferenceUtil.put(MinxinApplication.getInstance(), "coupon_choose_index", position - 1);
                    // The saved index is kept in preferences after this screen closes, so the back
                    // button, here or on a later visit, reads whatever was stored last.
                    Intent intent = new Intent();
                    AppLog.debug("index_item_click:"+(position - 1));
                    intent.putExtra("coupon", (Serializable) coupons.get(position - 1));
                    SelectCouponActivity.this.setResult(1, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void loadData() {
        loadCoupons();
    }

    private void loadCoupons() {
        String url = "/couponTicket/findCouponTicketListAvaNew.mxd?amount=" + amount + "&borrowId=" + borrowId +
                "&type=0&userId=" + app.getLoginUserId();

        // The loading indicator is dismissed in both callbacks, together with stopping the refresh
        // animation.
        LoadingHelper.show(this);
        ApiClient.getInstance().findAvailableCouponTicketList(url, new JsonResponseCallback<FindCouponTicketListAvaResp>(FindCouponTicketListAvaResp.class) {
            @Override
            public void onSuccess(int arg0, Header[] arg1, FindCouponTicketListAvaResp resp) {
                couponListView.stopRefresh();
                LoadingHelper.dismiss();
                if (null != resp && null != resp.data && null != resp.data.list) {
                    // The list object is replaced rather than refilled, so a fresh adapter is set.
                    // A response without a list keeps the old coupons.
                    coupons = resp.data.list;
                    couponListView.setAdapter(new CouponAdapter(SelectCouponActivity.this, coupons));
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                couponListView.stopRefresh();
                LoadingHelper.dismiss();
                showShortToast(getResources().getString(R.string.network_connect_fail));
            }
        });
    }

    @Override
    @OnClick({R.id.iv_topbar_left, R.id.bt_nonuse})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_topbar_left:
                // Coming from "选择券", or with no coupon at the stored index, back returns no
                // coupon. Otherwise it returns the coupon at the stored index with result 1.
                if("选择券".equals(archName)||PreferenceUtil.get(MinxinApplication.getInstance(), "coupon_choose_index", 0)>=coupons.size()){
                    finish();
                }else {
                    // For example, a stored index of 2 with three coupons returns coupons.get(2)
                    // here, while with only two coupons the branch above finishes with the default
                    // cancelled result.
                    Intent intent = new Intent();
                    intent.putExtra("coupon", coupons.get(PreferenceUtil.get(MinxinApplication.getInstance(), "coupon_choose_index", 0)));
                    AppLog.debug("index_back_click:"+PreferenceUtil.get(MinxinApplication.getInstance(), "coupon_choose_index", 0));
                    setResult(1, intent);
                    finish();
                }
                break;
            case R.id.bt_nonuse:
                // Finishes without setting a result, so the caller gets the default cancelled
                // result and no coupon.
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh reruns the same query and shows the loading indicator again.
        loadCoupons();
    }

    @Override
    public void onLoadMore(int id) {
    }
}
