/*
 * Shows the user's unused coupons in two sections: cash coupons (request type "1") and
 * plus-interest coupons (type "2"). Each section is filled page by page with inflated item views
 * in its own LinearLayout. On each resume, unless the user is returning from the detail screen,
 * resetCoupons puts both sections back to page 1 with 2 items, and onNetworkRestored and
 * unsubscribeAll fetch those first pages. The first tap on a section's load text reloads page 1
 * with 10 items, and later taps fetch the next page. A second path, loadArchList with onLoadMore,
 * pages archItems into an XListView that initViews hides.
 */
package com.mibevia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.DateFormatUtils;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.activity.MyArchDetailActivity;
import com.mibevia.app.adapter.UnusedCouponAdapter;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.FindAllCouponTicketReq;
import com.mibevia.app.beans.response.FindAllCouponTicketResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包中的未使用红包界面
 */
public class UnUsedArchFragment extends BaseMinXinFragment implements XListView.XListViewListener {
    @ViewInject(R.id.my_arch_container_listview)
    private XListView listView;
    @ViewInject(R.id.no_data)
    private RelativeLayout noDataLayout;
    @ViewInject(R.id.top_text)
    private TextView topText;
    private UnusedCouponAdapter adapter;

    @ViewInject(R.id.tv_plus_interest_title)
    private TextView plusInterestTitle;
    @ViewInject(R.id.tv_cash_coupon_title)
    private TextView cashCouponTitle;

    @ViewInject(R.id.ll_unUser_arch)
    private LinearLayout unUsedArchLayout;
    @ViewInject(R.id.tv_cash_coupon_load)
    private TextView cashCouponLoad;
    @ViewInject(R.id.tv_plus_interest_load)
    private TextView plusInterestLoad;
    @ViewInject(R.id.ll_cash_coupon)
    private LinearLayout cashCouponContainer;
    @ViewInject(R.id.ll_plus_interest_coupon)
    private LinearLayout plusInterestContainer;
    /**
     * Coupons accumulated so far for each section, used to decide when everything is loaded and
     * whether both sections are empty.
     */
    private ArrayList<FindAllCouponTicketResp.Data.CouponInfo> plusInterestCoupons;
    private ArrayList<FindAllCouponTicketResp.Data.CouponInfo> cashCoupons;
    /**
     * Section selectors passed to addCouponItems to pick the container, the background and how the
     * amount is formatted.
     */
    private final int cashCouponType = 1;
    private final int plusInterestType = 2;
    /**
     * Next page to request and page size for each section. Each starts at page 1 with 2 items as a
     * preview; the first tap on a section's load text switches it to 10 per page, and resetCoupons
     * puts back 1 and 2.
     */
    public int cashCouponPage = 1;
    public int plusInterestPage = 1;
    public int cashCouponPageSize = 2;
    public int plusInterestPageSize = 2;
    /**
     * True until the section's load text is tapped once after a reset; that first tap restarts
     * from page 1 with the larger page size.
     */
    public boolean cashCouponFirstLoad = true;
    public boolean plusInterestFirstLoad = true;

    /**
     * Backing list for the XListView adapter, filled by loadArchList with pageSize items per
     * request, starting at pageNo.
     */
    private List<FindAllCouponTicketResp.Data.CouponInfo> archItems = new ArrayList<FindAllCouponTicketResp.Data.CouponInfo>();
    private int pageNo = 1;
    private int pageSize = 10;

    /**
     * Set by onActivityResult for request code 1 so that the next onResume keeps the current
     * sections instead of resetting and refetching them.
     */
    private boolean needsRefresh = false;
    /**
     * Total reported by the last non-empty loadArchList page; onLoadMore compares archItems
     * against it.
     */
    private int totalCount;

    public UnUsedArchFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated before ViewUtils.inject fills the @ViewInject fields from
        // rootView, and initViews needs those fields set.
        rootView = inflater.inflate(R.layout.my_arch_fragment, container, false);

        ViewUtils.inject(this, rootView);
        initViews();
        return rootView;
    }

    /**
     * Requests the next page of unused cash coupons (status 1, type 1) using cashCouponPage and
     * cashCouponPageSize, and renders the result into cashCouponContainer.
     */
    public void onNetworkRestored() {
        FindAllCouponTicketReq archReq = new FindAllCouponTicketReq();
        archReq.userId = app.getLoginUserId();
        archReq.status = "1";
        archReq.type = "1";
        archReq.pageSize = "" + cashCouponPageSize;
        archReq.pageNo = "" + cashCouponPage;
        // The loading overlay shown here is dismissed in both the success and the failure
        // callback.
        LoadingHelper.show(getActivity());
        ApiClient.getInstance().findAllCouponTicketNew(archReq, new JsonResponseCallback<FindAllCouponTicketResp>(FindAllCouponTicketResp.class) {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                          FindAllCouponTicketResp response) {
                LoadingHelper.dismiss();
                // The load text is shown first and hidden again below when the section turns out
                // empty or fully loaded.
                cashCouponLoad.setVisibility(View.VISIBLE);
                // A null response or null data leaves cashCouponPage unchanged, so the next
                // request asks for the same page.
                if (response != null && response.data != null) {
                    if (cashCoupons == null) {
                        cashCoupons = new ArrayList<FindAllCouponTicketResp.Data.CouponInfo>();
                    }
                    if (response.data.list == null || response.data.list.size() < 1) {

                        // Only an empty first page clears the section and hides its title; an
                        // empty later page just hides the load text and keeps what is already
                        // shown.
                        if (cashCouponPage == 1) {
                            cashCouponContainer.removeAllViews();
                            cashCouponTitle.setVisibility(View.GONE);

                            // The no-data layout replaces both sections only when the
                            // plus-interest list is empty as well.
                            if (plusInterestCoupons != null && plusInterestCoupons.size() < 1) {
                                unUsedArchLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        cashCouponLoad.setVisibility(View.GONE);
                    } else {
                        // Page 1 replaces the section, so the 2-item preview is dropped when the
                        // first tap reloads page 1 with 10 items.
                        if (cashCouponPage == 1) {
                            cashCoupons.clear();
                            cashCouponContainer.removeAllViews();
                        }
                        addCouponItems(cashCouponType, response.data.list);

                        cashCoupons.addAll(response.data.list);
                        unUsedArchLayout.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        // Hides the load text once everything is loaded. For example, with
                        // totalCount 12 a first page of 10 leaves it visible, and a second page of
                        // 2 brings the count to 12 and hides it.
                        if (cashCoupons.size() >= response.data.totalCount) {

                            cashCouponLoad.setVisibility(View.GONE);
                        }
                    }
                    // Advances after any non-null data, including an empty page.
                    cashCouponPage++;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                          String errString, Throwable e) {
                // On failure the page counter is not advanced, so a retry asks for the same page.
                LoadingHelper.dismiss();
                showToastResId(R.string.network_connect_fail);
            }
        });
    }

    /**
     * Same flow as onNetworkRestored but for plus-interest coupons (type 2), using
     * plusInterestPage and plusInterestPageSize and rendering into plusInterestContainer.
     */
    public void unsubscribeAll() {
        FindAllCouponTicketReq archReq = new FindAllCouponTicketReq();
        archReq.userId = app.getLoginUserId();
        archReq.status = "1";
        archReq.type = "2";
        archReq.pageSize = "" + plusInterestPageSize;
        archReq.pageNo = "" + plusInterestPage;
        LoadingHelper.show(getActivity());
        ApiClient.getInstance().findAllCouponTicketNew(archReq, new JsonResponseCallback<FindAllCouponTicketResp>(FindAllCouponTicketResp.class) {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                          FindAllCouponTicketResp response) {
                LoadingHelper.dismiss();
                plusInterestLoad.setVisibility(View.VISIBLE);
                if (response != null && response.data != null) {
                    if (cashCoupons == null) {
                        cashCoupons = new ArrayList<FindAllCouponTicketResp.Data.CouponInfo>();
                    }
                    if (plusInterestCoupons == null) {
                        plusInterestCoupons = new ArrayList<FindAllCouponTicketResp.Data.CouponInfo>();
                    }
                    if (response.data.list == null || response.data.list.size() < 1) {

                        if (plusInterestPage == 1) {
                            plusInterestContainer.removeAllViews();
                            plusInterestTitle.setVisibility(View.GONE);

                            // The no-data layout replaces both sections only when the cash list is
                            // empty as well.
                            if (cashCoupons != null && cashCoupons.size() < 1) {
                                unUsedArchLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        plusInterestLoad.setVisibility(View.GONE);
                    } else {
                        if (plusInterestPage == 1) {
                            plusInterestCoupons.clear();
                            plusInterestContainer.removeAllViews();
                        }
                        addCouponItems(plusInterestType, response.data.list);


                        plusInterestCoupons.addAll(response.data.list);
                        unUsedArchLayout.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        // The load text is hidden once the accumulated plus-interest coupons reach
                        // the reported totalCount.
                        if (plusInterestCoupons.size() >= response.data.totalCount) {

                            plusInterestLoad.setVisibility(View.GONE);
                        }
                    }
                    plusInterestPage++;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                          String errString, Throwable e) {
                LoadingHelper.dismiss();
                showToastResId(R.string.network_connect_fail);
            }
        });
    }

    /**
     * Inflates one item view per coupon and adds it to the container of the given section. The
     * cash section keeps only coupons whose type is "1", and the plus-interest section keeps only
     * the others; views built for the remaining coupons are never attached.
     */
    protected void addCouponItems(int type, List<FindAllCouponTicketResp.Data.CouponInfo> coupons) {
        for (int i = 0; i < coupons.size(); i++) {
            final FindAllCouponTicketResp.Data.CouponInfo coupon = coupons.get(i);
            View view = View.inflate(MinxinApplication.getContext(), R.layout.unused_arch_fragment_listview_item, null);

            TextView investment_amount = (TextView) view.findViewById(R.id.tv_investment_amount);
            TextView investment_horizon = (TextView) view.findViewById(R.id.tv_investment_horizon);
            TextView remaining_days = (TextView) view.findViewById(R.id.tv_remaining_days);
            TextView scope_application = (TextView) view.findViewById(R.id.tv_scope_application);
            TextView amount = (TextView) view.findViewById(R.id.tv_amount);
            TextView coupons_1 = (TextView) view.findViewById(R.id.tv_coupons_1);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.fl_icon);
            // The period text depends on periodType, with "0" for months and "1" for days; any
            // other value or a null borrowPeriod leaves the layout's default text.
            if (coupon.periodType.equals("0") && coupon.borrowPeriod != null) {
                investment_horizon.setText(coupon.borrowPeriod + "个月及以上");
            } else if (coupon.periodType.equals("1") && coupon.borrowPeriod != null) {
                investment_horizon.setText(coupon.borrowPeriod + "天及以上");
            }
            remaining_days.setText(DateFormatUtils.format(coupon.startTime) + "至" + DateFormatUtils.format(coupon.endTime));
            // borrowTypeName holds names separated by '|', which are shown separated by spaces, so
            // "A|B" becomes "A B".
            scope_application.setText(coupon.borrowTypeName.replaceAll("\\|", " "));

            // Opens the detail screen with request code 1, which onActivityResult checks to skip
            // the next reload.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("couponInfo", coupon);
                    Intent intent = new Intent(getActivity(), MyArchDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            });

            if (type == cashCouponType) {
                if ("1".equals(coupon.type)) {
                    coupons_1.setVisibility(View.VISIBLE);
                    linearLayout.setBackgroundResource(R.drawable.select_coupons_bg_pic_my_01);
                    // Cash amounts are cast to int, which drops any fraction, so 50.9 shows as 50.
                    amount.setText(((int) coupon.amount) + "");
                    cashCouponContainer.addView(view);
                    investment_amount.setText(coupon.investmentAmount + "元以上");
                }
            } else if (!"1".equals(coupon.type)) {
                coupons_1.setVisibility(View.GONE);
                linearLayout.setBackgroundResource(R.drawable.select_coupons_bg_pic_my_02);
                // Plus-interest amounts are fractions shown as a percentage. For example, 0.25
                // becomes 25.0, which is whole and shows as 25%, while 0.125 becomes 12.5 and
                // shows as 12.5%.
                double dd = Double.valueOf(coupon.amount) * 100;
                double ii = (int) dd;
                if (dd == ii) {
                    amount.setText((int) dd + "%");
                } else {
                    amount.setText(dd + "%");
                }
                plusInterestContainer.addView(view);
                investment_amount.setText(coupon.investAmountString);
            }

        }
    }

    /**
     * Fetches a page of unused coupons for the XListView through a hand-built query string with
     * pageNo and pageSize (10); the results go into archItems and the adapter is notified.
     */
    public void loadArchList() {
        String queryString = "/couponTicket/findAllCouponTicketNew.mxd?userId=" + app.getLoginUserId()
                + "&type=1&status=1&pageNo=" + pageNo + "&pageSize=" + pageSize;
        LoadingHelper.show(getActivity());
        ApiClient.getInstance().findAllCouponTicketList(queryString,
                new JsonResponseCallback<FindAllCouponTicketResp>(FindAllCouponTicketResp.class) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, FindAllCouponTicketResp response) {
                        LoadingHelper.dismiss();
                        // Ends any pull-refresh or load-more animation, whatever the response
                        // holds.
                        stopListLoading();
                        if (response != null) {
                            // A result of "1" means success; any other result is reported with the
                            // server's errorMsg as a toast.
                            if (response != null && response.result.equalsIgnoreCase("1")) {
                                if (response.data.list != null && response.data.list.size() > 0) {
                                    noDataLayout.setVisibility(View.GONE);
                                    topText.setVisibility(View.VISIBLE);
                                    totalCount = response.data.totalCount;
                                    // A short page means nothing more is left, so pull-to-load is
                                    // turned off; a full page of 10 leaves it on.
                                    if (response.data.list.size() < pageSize) {
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        listView.setPullLoadEnable(true);
                                    }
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
                        // On failure the overlay is dismissed, showProgress is called, and pageNo
                        // stays unchanged.
                        showProgress();
                    }
                });

    }

    /**
     * Shows the two-section layout and hides the XListView; the adapter is still bound to
     * archItems, so loadArchList can fill it.
     */
    @Override
    public void initViews() {

        unUsedArchLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        adapter = new UnusedCouponAdapter(getActivity(), archItems);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        setupListView();
    }

    private void setupListView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                AppLog.debug("position:" + position);
                // Positions are shifted down by one before indexing archItems, so position 1 opens
                // the first item.
                FindAllCouponTicketResp.Data.CouponInfo item = archItems.get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("couponInfo", item);
                openActivity(MyArchDetailActivity.class, bundle);
            }
        });

        // Registers this fragment for refresh and load-more with id 0, and keeps pull-to-load off
        // until loadArchList sees a full page.
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(false);
        listView.updateRefreshTime();
    }

    /**
     * Load-more handler for both sections. The first tap after a reset restarts at page 1 with 10
     * per page, which replaces the 2-item preview; later taps request the next page at that size.
     */
    @Override
    @OnClick({R.id.tv_plus_interest_load, R.id.tv_cash_coupon_load})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_cash_coupon_load:
                if (cashCouponFirstLoad) {
                    cashCouponFirstLoad = false;
                    cashCouponPage = 1;
                    cashCouponPageSize = 10;
                    onNetworkRestored();
                } else {
                    onNetworkRestored();
                }
                break;
            case R.id.tv_plus_interest_load:
                if (plusInterestFirstLoad) {
                    plusInterestFirstLoad = false;
                    plusInterestPage = 1;
                    plusInterestPageSize = 10;
                    unsubscribeAll();
                } else {
                    unsubscribeAll();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Returns both sections to preview mode: page 1, 2 items, first-load flag set, containers
     * emptied and lists emptied or created, so the fetches that follow start from a clean page 1.
     */
    public void resetCoupons() {
        plusInterestFirstLoad = true;
        plusInterestPage = 1;
        plusInterestPageSize = 2;

        plusInterestContainer.removeAllViews();
        if (plusInterestCoupons != null) {
            plusInterestCoupons.clear();
        } else {
            plusInterestCoupons = new ArrayList<FindAllCouponTicketResp.Data.CouponInfo>();
        }

        cashCouponFirstLoad = true;
        cashCouponPage = 1;
        cashCouponPageSize = 2;
        cashCouponContainer.removeAllViews();
        if (cashCoupons != null) {
            cashCoupons.clear();
        } else {
            cashCoupons = new ArrayList<FindAllCouponTicketResp.Data.CouponInfo>();
            cashCoupons = new ArrayList<FindAllCouponTicketResp.Data.CouponInfo>();
        }
    }

    /**
     * Pull-to-refresh does nothing here; the sections reload in onResume instead.
     */
    @Override
    public void onRefresh(int id) {


    }

    /**
     * Unless the user is returning from the detail screen, every resume rebuilds both sections
     * from their first 2-item page. resetCoupons must run first so that both fetches start at page
     * 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!needsRefresh) {
            resetCoupons();
            onNetworkRestored();
            unsubscribeAll();
        }
        needsRefresh = false;
    }

    /**
     * Stops once archItems holds totalCount items, for example 20 of 20, and disables
     * pull-to-load; otherwise loadArchList requests page pageNo.
     */
    @Override
    public void onLoadMore(int id) {
        if (archItems.size() >= totalCount) {
            showToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else
            loadArchList();
    }

    private void stopListLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.updateRefreshTime();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // coming back from the detail screen skips the reload in onResume once
        if (requestCode == 1) {
            needsRefresh = true;
        }
    }
}
