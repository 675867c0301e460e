/*
 * Lists loan listings (request borrowType 1), five per page, in a ListView inside a
 * ChromeLikeSwipeLayout whose three icons pick the sort order, and opens BidDetailActivity for a
 * tapped listing. onCreateView finds the views, runs initViews to build the footer, swipe control
 * and adapter, and then loads page 1. loadData3 sends pageNo, pageSize and orderBy through the
 * reactive ApiClient and delivers the result on the main thread to onLoadSuccess or onLoadError,
 * which fill the shared items list and update the footer. Scrolling to the footer while idle asks
 * for the next page, and picking a sort restarts at page 1.
 */
package com.mibevia.app.fragment;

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
import com.mibevia.app.adapter.FinanceItemAdapter2;
import com.mibevia.app.activity.BidDetailActivity;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.beans.request.OrderTenderReq;
import com.mibevia.app.beans.response.FinanceItem;
import com.mibevia.app.beans.response.FinanceResp;
import com.mibevia.app.view.ChromeLikeSwipeLayout;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DebtCessionFragment extends BaseMinXinFragment {

    private View layoutView;

    private ChromeLikeSwipeLayout swipeLayout;
    private ListView listView;

    /**
     * listview adapter
     */
    private FinanceItemAdapter2 adapter;

    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<FinanceItem> items = new ArrayList<>();

    /**
     * 底部加载更多组件
     */
    private View footerView;

    /**
     * 加载等待动画
     */
    private View       loadingIcon;
    private TextView   loadMoreText;
    /**
     * Loaded in initRefreshAnimation before initFooter runs, because the footer starts spinning
     * with it straight away.
     */
    private RotateAnimation rotateAnimation;//加载动画


    /**
     * 排序方式
     */
    private String orderBy = "";

    /**
     * 当前列表页码
     */
    private int pageNo = 1;

    /**
     * 每页加载的条目数
     */
    private int pageSize = 5;

    /**
     * Server total from the last successful response; it is compared with items.size() to decide
     * whether the footer offers more rows.
     */
    private int totalCount;

    @Override
    public void onClick(View v) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_debt_cession_finance, container, false);
        listView = (ListView) layoutView.findViewById(R.id.content_view);
        swipeLayout = (ChromeLikeSwipeLayout) layoutView.findViewById(R.id.refresh_view);
        initViews();
        // The first load starts only after initViews, so the footer views and adapter already
        // exist when the response arrives.
        onNetworkRestored();
        return layoutView;
    }

    @Override
    public void initViews() {
        // Must run before setAdapter because it adds the footer view, and on Android before KitKat
        // addFooterView is only allowed before an adapter is set.
        initRefreshAnimation();
        adapter = new FinanceItemAdapter2(getActivity(), items, "commonFinance");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this::onItemClick);
        // Posts to the handler instead of scrolling directly, so setSelection(0) runs on a later
        // pass of the main looper, after the adapter is attached.
        handler.sendEmptyMessage(0);
    }

    /**
     * Passes the raw list position on to openBidDetail.
     */
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openBidDetail(position);
    }

    public void onNetworkRestored() {
        pageNo = 1;
        orderBy = "";
        loadData3(orderBy);
    }


    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment; whatever the message, it scrolls the list back to the top.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listView.setSelection(0);
        }
    };

    /**
     * 加载数据
     *
     * @param orderBy 查询排序方式
     */
    private void loadData3(String orderBy) {
        final OrderTenderReq req = new OrderTenderReq();
        req.borrowType = 1;
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        req.order = orderBy;
        // userId is sent only when the login id is non-empty; otherwise the request field stays
        // unset.
        if (!StringUtils.isEmpty(app.getLoginUserId())) {
            req.userId = app.getLoginUserId();
        }
        // observeOn moves both callbacks onto the main thread, which they need because they touch
        // the adapter and the footer views.
        Subscription sub = ApiClient.getService().findBorrowListPag(RequestBuilder.build(req, "/borrowApp/findBorrowListPag.mxd")).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onLoadSuccess,
                        this::onLoadError
                );
        addSubscription(sub);
    }

    void onLoadError(Throwable throwable) {
        // On error the spinner stops and the footer is re-enabled with its load-more text. pageNo
        // is unchanged, so the next attempt asks for the same page.
        resetFooter();
        showProgress();
    }

    void onLoadSuccess(FinanceResp data) {
        if (data != null && data.result.equalsIgnoreCase("1")) {
            totalCount = data.data.totalCount;
            if (data.data != null && data.data.list != null
                    && data.data.list.size() > 0) {
                // pageNo 1 means a first load, refresh or new sort, so earlier rows are replaced
                // instead of appended.
                if (pageNo == 1)
                    items.clear(); // first is not append

                items.addAll(data.data.list);

                // pageNo advances only after a non-empty page; an empty page leaves it as it is.
                pageNo++;
                //刷新
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }

            // 关闭等待动画
            if (loadingIcon != null) {
                loadingIcon.clearAnimation();
                loadingIcon.setVisibility(View.INVISIBLE);
            }
            if (loadMoreText != null) {
                // Example with totalCount 12 and pageSize 5: after pages 1 and 2 items holds 10
                // and the footer offers more; after page 3 it holds 12 and the footer is disabled
                // with the no-more-data text.
                if (items.size() >= totalCount) {
                    loadMoreText.setText("没有更多数据");
                    footerView.setEnabled(false);
                } else {
                    loadMoreText.setText("加载更多");
                    footerView.setEnabled(true);
                }
            }
        } else {
            // Any result other than "1" shows the no-more-data toast and resets the footer so
            // another attempt is possible.
            showToast("没有更多数据");
            resetFooter();
        }


    }

    /**
     * The null checks let this run even when initFooter has not built the footer views.
     */
    private void resetFooter() {
        if (loadingIcon != null) {
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.INVISIBLE);
        }
        if (loadMoreText != null) {
            loadMoreText.setText("加载更多");
        }
        if (footerView != null)
            footerView.setEnabled(true);
    }

    /**
     * 初始化刷新视图
     */
    private void initRefreshAnimation() {
        //用于加载更多的图标
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.rotating);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        if (footerView == null)
            initFooter();
        //刷新触发控制条
        ChromeLikeSwipeLayout.newBuilder()
                .addIcon(R.drawable.selector_icon_rate_wylc)
                .addIcon(R.drawable.selector_icon_refresh_wylc)
                .addIcon(R.drawable.selector_icon_timelimit_wylc)
                .setColor(getResources().getColor(R.color.color_tab_6))
                .setSwipeListener(this::onSortChanged)
                .applyTo(swipeLayout);
    }

    /**
     * Swipe-layout callback. The icon position goes straight to sortBy, so the icon order fixes
     * the sort codes 0, 1 and 2.
     */
    final void onSortChanged(int position) {
        sortBy(position);
    }

    /**
     * 初始化尾部
     */
    private void initFooter() {
        footerView = View.inflate(getActivity(), R.layout.load_more, null);
        // The inner layout's clicks go to this fragment's onClick, which does nothing; loading
        // more is driven by the scroll listener below.
        footerView.findViewById(R.id.loadmore_layout).setOnClickListener(this);
        loadingIcon = footerView.findViewById(R.id.loading_icon);
        loadMoreText = (TextView) footerView.findViewById(R.id.loadmore_tv);
        loadMoreText.setText("数据加载中...");
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.startAnimation(rotateAnimation);
        // Added before initViews calls setAdapter, since initFooter runs inside
        // initRefreshAnimation.
        listView.addFooterView(footerView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // getCount includes the footer row, so a last visible position of getCount() - 1 means
            // the footer is on screen. The check runs only when scrolling stops, not on every
            // scroll frame.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滑动停止并且到了底部
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    onLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 列表排序 0-利率排序；1-综合排序；2-期限排序
     */
    public void sortBy(int sort) {
        // Every sort change restarts at page 1 so that onLoadSuccess replaces the list. A value
        // other than 0, 1 or 2 resets pageNo but sends no request.
        pageNo = 1;
        if (sort == 1) { // 默认排序
            orderBy = "";

            loadData3(orderBy);
        } else if (sort == 0) {// 利率排序
            // The order strings are passed unchanged as the request's order field.
            orderBy = "annual_rate desc ";

            loadData3(orderBy);
        } else if (sort == 2) {// 期限排序
            orderBy = "loan_period asc ";
            loadData3(orderBy);
        }

    }

    private void onLoadMore() {
        // No request is made once items covers totalCount. Otherwise the footer shows the spinner
        // and stays disabled while the request runs, until onLoadSuccess or resetFooter enables it
        // again.
        if (items.size() >= totalCount) {
            loadMoreText.setText("没有更多数据");
            footerView.setEnabled(false);
        } else {
            footerView.setEnabled(true);
            loadMoreText.setText("数据加载中...");
            loadingIcon.setVisibility(View.VISIBLE);
            loadingIcon.startAnimation(rotateAnimation);
            footerView.setEnabled(false);
            loadData3(orderBy);
        }

    }

    /**
     * 打开借款标详情
     *
     * @param position 目标条目索引
     */
    private void openBidDetail(int position) {
        FinanceItem tmp = (FinanceItem) adapter.getItem(position);
        // Listings whose userId matches the logged-in user are refused with a toast. Others open
        // BidDetailActivity with the listing id and the fixed borrowType 2 and isBefore 1 values.
        if (tmp.userId != null && tmp.userId.equals(app.getLoginUserId())) {
            showToast("不能投自己的标");
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("borrowId", tmp.id);
            bundle.putInt("borrowType", 2);
            bundle.putInt("isBefore", 1);
            openActivity(BidDetailActivity.class, bundle);
        }
    }
}
