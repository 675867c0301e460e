/*
 * Lists the user's used coupons (type 0, status 2) in an XListView backed by archItems through
 * UsedCouponAdapter, 10 per page. resetAndLoad sets pageNo to 1 and requests a page; it is called
 * from onCreate and on pull-to-refresh. Load-more requests the next pageNo until archItems reaches
 * totalCount. A non-empty response replaces archItems on page 1 or appends to it on later pages,
 * then advances pageNo and notifies the adapter; an empty response shows the no-data layout.
 */
package com.mibevia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.adapter.UsedCouponAdapter;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.response.FindAllCouponTicketResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * 我的红包中已使用的优惠券界面
 */
public class UsedArchFragment extends BaseMinXinFragment implements XListView.XListViewListener {

    @ViewInject(R.id.my_arch_container_listview)
    private XListView listView;
    @ViewInject(R.id.no_data)
    private RelativeLayout noDataLayout;
    @ViewInject(R.id.top_text)
    private TextView topText;

    private UsedCouponAdapter adapter;

    /**
     * Shared with the adapter, so changes here appear after notifyDataSetChanged.
     */
    private ArrayList<FindAllCouponTicketResp.Data.CouponInfo> archItems = new ArrayList<FindAllCouponTicketResp.Data.CouponInfo>();
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Total reported by the last non-empty page; onLoadMore compares archItems against it.
     */
    private int totalCount;

    public UsedArchFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page is requested as soon as the fragment is created.
        resetAndLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_arch_fragment_use, container, false);

        ViewUtils.inject(this, rootView);
        initViews();
        return rootView;
    }

    /**
     * Requests page pageNo with pageSize 10 through a query string and merges the result into
     * archItems.
     */
    public void onNetworkRestored() {
        String queryString = "/couponTicket/findAllCouponTicketNew.mxd?userId=" + app.getLoginUserId() + "&type=0&status=2&pageNo=" + pageNo + "&pageSize=" + pageSize;
        LoadingHelper.show(getActivity());
        ApiClient.getInstance().findAllCouponTicketList(queryString, new JsonResponseCallback<FindAllCouponTicketResp>(FindAllCouponTicketResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, FindAllCouponTicketResp response) {
                LoadingHelper.dismiss();
                stopListLoading();
                if (response != null) {
                    if (response != null && response.result.equalsIgnoreCase("1")) {
                        if (response.data.list != null && response.data.list.size() > 0) {
                            noDataLayout.setVisibility(View.GONE);
                            topText.setVisibility(View.VISIBLE);
                            totalCount = response.data.totalCount;
                            // A short page turns pull-to-load off, and a full page of 10 keeps it
                            // on.
                            if (response.data.list.size() < pageSize) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            // Page 1 clears the list, so a refresh replaces the items instead of
                            // appending duplicates.
                            if (pageNo == 1) {
                                archItems.clear();
                            }
                            for (FindAllCouponTicketResp.Data.CouponInfo item : response.data.list) {
                                archItems.add(item);
                            }
                            // pageNo advances only after a non-empty page.
                            pageNo++;
                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                            topText.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();

                    } else {
                        showToast(response.errorMsg);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errString, Throwable e) {
                LoadingHelper.dismiss();
                // A failure leaves pageNo unchanged, so the next attempt repeats the same page.
                showProgress();
            }
        });
    }

    @Override
    public void initViews() {
        adapter = new UsedCouponAdapter(getActivity(), archItems);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        unsubscribeAll();
    }

    /**
     * Sets an item click listener that does nothing, registers this fragment for refresh and
     * load-more with id 0, and turns pull-to-load off until a full page arrives.
     */
    private void unsubscribeAll() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(false);
        listView.updateRefreshTime();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh(int id) {
        resetAndLoad();
    }

    private void resetAndLoad() {
        pageNo = 1;
        onNetworkRestored();
    }

    @Override
    public void onLoadMore(int id) {

        // Stops once every reported item is loaded, for example 25 of 25, and disables
        // pull-to-load; otherwise the next page is requested.
        if (archItems.size() >= totalCount) {
            showToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else
            onNetworkRestored();
    }

    private void stopListLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.updateRefreshTime();
    }

}
