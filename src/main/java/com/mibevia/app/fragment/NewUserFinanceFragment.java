/*
 * Shows a paged list of borrow items with borrowType 2. The refresh layout chooses the sort order,
 * a footer loads further pages, and a tap opens the bid detail screen. requestList sends pageNo,
 * pageSize and order. onListLoaded appends the returned page, clearing first when pageNo is 1, and
 * advances pageNo. Sorting, resuming and onNetworkRestored all reset pageNo to 1 before
 * requesting, so the next reply replaces the list. The footer's text and enabled state track
 * whether items.size() has reached the server's totalCount.
 */
package com.mibevia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mobile.base.util.StringUtils;
import com.mibevia.R;
import com.mibevia.app.activity.BidDetailActivity;
import com.mibevia.app.adapter.FinanceItemAdapter2;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.beans.request.OrderTenderReq;
import com.mibevia.app.beans.response.FinanceItem;
import com.mibevia.app.beans.response.FinanceResp;
import com.mibevia.app.view.ChromeLikeSwipeLayout;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class NewUserFinanceFragment extends BaseMinXinFragment {

    /**
     * The adapter is given this same list, so changes to it only appear after
     * notifyDataSetChanged.
     */
    private List<FinanceItem> items = new ArrayList<>();
    private ChromeLikeSwipeLayout refreshLayout;
    private FinanceItemAdapter2 adapter;
    private ListView listView;
    /**
     * Sort clause sent with each request. sortBy sets it, onNetworkRestored resets it, and
     * loadNextPage reuses it so later pages follow the chosen order.
     */
    private String order = "";
    /**
     * Next page to request, counting from 1. It advances only after a successful, non-empty page.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private View fragmentView;
    private View loadMoreView;
    private TextView loadMoreText;
    private RotateAnimation rotateAnimation;
    private View loadingIcon;
    /**
     * Total reported by the server. Comparing it with items.size() decides whether more pages
     * exist.
     */
    private int totalCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_only_new_user_finance, container, false);
        listView = (ListView) fragmentView.findViewById(R.id.content_view);
        refreshLayout = (ChromeLikeSwipeLayout) fragmentView.findViewById(R.id.refresh_view);
        // initView needs listView and refreshLayout found first.
        initView();
        return fragmentView;
    }

    @Override
    public void initView() {
        // initRefresh adds the footer before setAdapter, an order that older platform versions
        // require for addFooterView.
        initRefresh();
        adapter = new FinanceItemAdapter2(getActivity(), items, "noviciateFinance");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this::onItemClicked);
        // Posts to the main looper, so the list scrolls to the top after the current setup
        // finishes.
        handler.sendEmptyMessage(0);
    }


    // 列表回到顶部
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message scrolls to the first row, and the message contents are ignored.
            listView.setSelection(0);
        }
    };

    void onItemClicked(AdapterView parent, View view, int position, long id) {
        openBid(position);


    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including returning from BidDetailActivity, reloads page 1 in the default
        // order, dropping any sort chosen earlier.
        onNetworkRestored();
    }

    /**
     * Public so MxdFinanceHomeFragment can trigger a reload. Setting pageNo to 1 makes
     * onListLoaded clear the old items.
     */
    public void onNetworkRestored() {
        pageNo = 1;
        order = "";
        requestList(order);
    }

    private void requestList(String order) {
        OrderTenderReq req = new OrderTenderReq();
        req.borrowType = 2;
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        req.order = order;
        // The userId is only sent when someone is logged in.
        if (!StringUtils.isEmpty(app.getLoginUserId())) {
            req.userId = app.getLoginUserId();
        }

        // Held through addSubscription. The callbacks are delivered on the main thread because
        // they touch views.
        addSubscription(ApiClient.getService().findBorrowListPag(RequestBuilder.build(req, "/borrowApp/findBorrowListPag.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onListLoaded, this::onLoadError));

    }

    /**
     * Returns the footer to its idle, enabled state so scrolling to the bottom can retry, then
     * calls showProgress.
     */
    void onLoadError(Throwable throwable) {
        unsubscribeAll();
        showProgress();

    }

    /**
     * Example: pageNo 1, totalCount 25 and ten items clear the list and leave ten items with
     * pageNo 2 and "加载更多" shown. After the third page, 25 ≥ 25 shows "没有更多数据" and disables the
     * footer. An empty page leaves items and pageNo unchanged, even on page 1.
     */
    void onListLoaded(FinanceResp resp) {
        if (null != resp && resp.result.equalsIgnoreCase("1")) {
            totalCount = resp.data.totalCount;
            if (resp.data != null && resp.data.list != null && resp.data.list.size() > 0) {
                if (pageNo == 1) {
                    items.clear();
                }
                items.addAll(resp.data.list);
                pageNo += 1;

                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
            if (null != loadingIcon) {
                loadingIcon.clearAnimation();
                loadingIcon.setVisibility(View.INVISIBLE);
            }

            if (null != loadMoreText) {
                if (items.size() >= totalCount) {
                    loadMoreText.setText("没有更多数据");
                    loadMoreView.setEnabled(false);
                } else {
                    loadMoreText.setText("加载更多");
                    loadMoreView.setEnabled(true);
                }

            }
        } else {
            // Reached when the result is not "1": the user sees a toast and the footer goes back
            // to idle.
            showToast("没有更多数据");
            unsubscribeAll();
        }
    }

    /**
     * Resets the footer to idle. It does not cancel any request.
     */
    private void unsubscribeAll() {

        if (null != loadingIcon) {
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.INVISIBLE);
        }
        if (null != loadMoreText) {
            loadMoreText.setText("加载更多");
        }


        if (null != loadMoreView) {
            loadMoreView.setEnabled(true);
        }
    }


    private void initRefresh() {
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.rotating);
        LinearInterpolator lir = new LinearInterpolator();
        // A linear interpolator gives the loading icon a constant spin speed.
        rotateAnimation.setInterpolator(lir);
        // The footer is created only once per instance.
        if (null == loadMoreView) {
            initLoadMore();
        }
        // The int the swipe listener receives goes to sortBy, which handles 0, 1 and 2.
        ChromeLikeSwipeLayout.newBuilder().addIcon(R.drawable.selector_icon_rate_yx).addIcon(R.drawable.selector_icon_refresh_yx)
                .addIcon(R.drawable.selector_icon_timelimit_yx).setColor(getResources().getColor(R.color.text4_b_home))
                .setSwipeListener(this::applySort)
                .applyTo(refreshLayout);
    }


    final void applySort(int type) {
        sortBy(type);
    }


    private void initLoadMore() {
        loadMoreView = View.inflate(getActivity(), R.layout.load_more, null);
        // Taps on the footer reach this fragment's onClick, whose body is empty. Loading further
        // pages relies only on scrolling.
        loadMoreView.findViewById(R.id.loadmore_layout).setOnClickListener(this);
        loadingIcon = loadMoreView.findViewById(R.id.loading_icon);
        loadMoreText = (TextView) loadMoreView.findViewById(R.id.loadmore_tv);
        // The footer starts in the loading state because the first request is already on its way.
        loadMoreText.setText("数据加载中...");
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.startAnimation(rotateAnimation);
        listView.addFooterView(loadMoreView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    int lastPosition = view.getLastVisiblePosition();
                    // getCount includes the footer, so this fires when the footer is the last
                    // visible row. For example, with ten items the count is 11 and the last
                    // position is 10.
                    if (lastPosition == (view.getCount() - 1)) {
                        loadNextPage();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    public void sortBy(int type) {
        // The reply then replaces the list. A type other than 0, 1 or 2 resets pageNo but sends no
        // request.
        pageNo = 1;
        if (type == 1) {
            order = "";
            requestList(order);
        } else if (type == 0) {
            order = "annual_rate desc ";
            requestList(order);
        } else if (type == 2) {
            order = "loan_period asc ";
            requestList(order);
        }
    }

    private void loadNextPage() {
        // No request is made once every item is loaded. Otherwise the footer is disabled until
        // onListLoaded or unsubscribeAll enables it again.
        if (items.size() >= totalCount) {
            loadMoreText.setText("没有更多数据");
            loadMoreView.setEnabled(false);
        } else {
            loadMoreView.setEnabled(true);
            loadMoreText.setText("数据加载中...");
            loadingIcon.setVisibility(View.VISIBLE);
            loadingIcon.startAnimation(rotateAnimation);
            loadMoreView.setEnabled(false);
            requestList(order);
        }
    }

    private void openBid(int position) {
        // Tapping an item posted by the logged-in user shows a toast instead of opening it.
        FinanceItem item = (FinanceItem) adapter.getItem(position);
        if (item.userId.equals(app.getLoginUserId())) {
            showToast("不能投自己的标");
        } else {
            Intent intent = new Intent(getActivity(), BidDetailActivity.class);
            intent.putExtra("borrowId", item.id);
            intent.putExtra("isBefore", 1);
            intent.putExtra("borrowType", 1);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * The empty body ignores the result from BidDetailActivity. The list is refreshed by onResume
     * when the user comes back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
