/*
 * Shows a paged, sortable list of financing items with a "load more" footer. requestBorrowList
 * sends the current page number, page size and sort order to the server. The success and error
 * actions return the response on the main thread to onLoadSuccess or onLoadError. onLoadSuccess
 * appends rows, advances pageNo and resets the footer. pageNo, order and totalCount are shared
 * between sorting, paging and refreshing. Each onResume reloads page 1 in default order, and the
 * adapter's timer is stopped on pause and restarted with the time spent paused.
 */
package com.mibevia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.activity.BidDetailActivity;
import com.mibevia.app.adapter.FinanceListAdapter;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.beans.bean.WorryFreeFinanceInfo;
import com.mibevia.app.beans.request.WorryFreeFinanceReq;
import com.mibevia.app.beans.response.WorryFreeFinanceResp;
import com.mibevia.app.view.ChromeLikeSwipeLayout;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 省心理财
 */
public class WorryFreeFinancePageFragment extends BaseMinXinFragment {

    View rootView;

    /**
     * Total row count reported by the server. loadNextPage compares it with infoList.size() to
     * decide whether more pages exist.
     */
    private int totalCount;

    /**
     * Backing list shared with the adapter. It is cleared only when page 1 arrives and is appended
     * to for later pages.
     */
    private List<WorryFreeFinanceInfo> infoList = new ArrayList<WorryFreeFinanceInfo>();

    FinanceListAdapter adapter;

    private RotateAnimation rotateAnimation;

    View loadMoreView;

    private TextView loadMoreText;

    private View loadingIcon;

    /**
     * Next page to request. It is reset to 1 by a refresh or a sort and increased by one after
     * each non-empty successful page.
     */
    private int pageNo = 1;

    private final int pageSize = 10;

    /**
     * Server sort clause kept between requests, so that later pages use the same order as the
     * first one. An empty string means default order.
     */
    private String order = "";

    private long pauseDuration = 0;

    /**
     * Wall-clock time of the last onPause; -1 means the fragment has not been paused yet.
     */
    private long pauseTime = -1;

    /**
     * Created on the thread that builds the fragment. Each message scrolls the list back to its
     * first row once the message queue reaches it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listView.setSelection(0);
        }
    };

    private ListView listView;

    private ChromeLikeSwipeLayout refreshLayout;

    public WorryFreeFinancePageFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.content_finance_fragment, container, false);

        initViews();

        return rootView;
    }

    @Override
    public void initViews() {
        // Setup runs only while no rows are loaded. If data is already present, the block is
        // skipped entirely.
        if(infoList.size()<=0){
            listView = (ListView) rootView.findViewById(R.id.content_view);
            refreshLayout = (ChromeLikeSwipeLayout) rootView.findViewById(R.id.refresh_view);

            rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.rotating);
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnimation.setInterpolator(lin);

            // Must come after listView and rotateAnimation are set, because it starts the
            // animation and adds the footer to the list. It also runs before setAdapter, which
            // older platform versions require for footers.
            unsubscribeAll();

            // Three icons in this order; the selected icon's index reaches sortBy through
            // onSortChanged.
            ChromeLikeSwipeLayout.newBuilder().addIcon(R.drawable.selector_icon_rate_yx)
                    .addIcon(R.drawable.selector_icon_refresh_yx)
                    .addIcon(R.drawable.selector_icon_timelimit_yx)
                    .setColor(getResources().getColor(R.color.text4_b_home)).setSwipeListener(WorryFreeSwipeListener.create(this)).applyTo(refreshLayout);

            adapter = new FinanceListAdapter(getActivity(), infoList);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(WorryFreeItemClickListener.create(this));

            // Posted rather than called directly, so the scroll to the top happens after the
            // current setup finishes.
            handler.sendEmptyMessage(0);
        }
    }

    void onSortChanged(int status){
        sortBy(status);
    }

    /**
     * 打开借款详情
     */
    void openBidDetail(AdapterView<?> parent, View view, int position, long id) {
        // Tracked event id passed with an empty parameter array.
        showTrackedToast("lb_27_01_01_01", new HashMap[0]);

        Intent intent = new Intent(getActivity(), BidDetailActivity.class);
        // position indexes infoList directly, so it must point to a data row and not to the
        // footer.
        intent.putExtra("borrowId", infoList.get(position).borrowSetId);
        intent.putExtra("isBefore", 1);
        intent.putExtra("borrowType", 3);

        // Request code 3; onActivityResult takes no action for any code.
        startActivityForResult(intent, 3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches page 1 in default order, which drops any sort chosen before the
        // pause.
        onNetworkRestored();

        if (adapter != null) {
            // On the first resume pauseTime is -1 and the duration stays 0. Example: paused at
            // 10,000 ms and resumed at 13,500 ms gives 3,500 ms handed to the adapter timer.
            if (pauseTime > 0) {
                pauseDuration = System.currentTimeMillis() - pauseTime;
            }
            adapter.startTimer(pauseDuration);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (adapter != null) {
            adapter.stopTimer();
            pauseTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adapter != null) {
            adapter.stopTimer();
        }
    }

    /**
     * Resets paging and sort and requests the first page again.
     */
    public void onNetworkRestored() {
        pageNo = 1;
        order = "";
        requestBorrowList(order);
    }

    /**
     * 请求省心理财列表
     */
    private void requestBorrowList(String order) {
        WorryFreeFinanceReq req = new WorryFreeFinanceReq();
        req.order = order;
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        // userId is sent only when a user is logged in; otherwise the request carries no user.
        if (!StringUtils.isEmpty(app.getLoginUserId())) {
            req.userId = "" + app.getLoginUserId();
        }
        // The subscription is registered with the base fragment through addSubscription. observeOn
        // moves both callbacks to the main thread, so they can touch views.
        addSubscription(
                ApiClient.getService().findBorrowSetListPag(
                        RequestBuilder.build(req, "/appBorrowSet/findBorrowSetListPag.mxd")
                ).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        WorryFreeFinanceSuccessAction.create(this),
                        WorryFreeFinanceErrorAction.create(this)
                )
        );
    }

    /**
     * Restores the footer so that the user can try again, then calls showProgress.
     */
    void onLoadError(Throwable throwable){
        resetLoadMore();
        showProgress();
    }

    void onLoadSuccess(WorryFreeFinanceResp response) {
        // Success requires a non-null response whose result equals "1", ignoring case. Any other
        // result takes the "no more data" branch below.
        boolean isSuccess = response != null && response.result.equalsIgnoreCase("1") == true;

        if (isSuccess) {
            totalCount = response.data.totalCount;

            // An empty page returns here, before the footer is reset and before pageNo advances.
            if (response.data == null || response.data.list == null || response.data.list.size() <= 0) {
                return;
            }

            // Page 1 replaces the list, which covers a refresh or a new sort. Later pages append
            // to it.
            if (pageNo == 1) {
                infoList.clear();
            }

            infoList.addAll(response.data.list);

            // Example: totalCount 25 and pageSize 10. Pages 1 to 3 leave 25 rows and pageNo 4, and
            // the next loadNextPage then shows "没有更多数据" (no more data).
            pageNo += 1;

            if (this.loadingIcon != null) {
                this.loadingIcon.clearAnimation();
                this.loadingIcon.setVisibility(View.INVISIBLE);
            }
            if (loadMoreText != null) {
                loadMoreText.setText("加载更多");
            }
            if (loadMoreView != null) {
                loadMoreView.setEnabled(true);
            }

            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }

        } else {
            showToast("没有更多数据");

            resetLoadMore();
        }
    }

    /**
     * Returns the footer to its idle state: icon hidden, "加载更多" (load more) text, enabled.
     */
    private void resetLoadMore() {
        this.loadingIcon.clearAnimation();
        this.loadingIcon.setVisibility(View.INVISIBLE);
        loadMoreText.setText("加载更多");
        loadMoreView.setEnabled(true);
    }

    /**
     * Builds the load-more footer, starts its spinner with "数据加载中..." (loading) and attaches it to
     * the list. It also installs the scroll listener that loads the next page once the list comes
     * to rest.
     */
    private void unsubscribeAll() {

        loadMoreView = View.inflate(getActivity(), R.layout.load_more, null);

        loadMoreView.findViewById(R.id.loadmore_layout).setOnClickListener(this);

        loadingIcon = loadMoreView.findViewById(R.id.loading_icon);

        loadMoreText = (TextView) loadMoreView.findViewById(R.id.loadmore_tv);

        loadMoreText.setText("数据加载中...");

        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.startAnimation(rotateAnimation);
        listView.addFooterView(loadMoreView);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // getCount includes the footer, so this fires when the list stops with the footer
                // as its last visible row.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    loadNextPage();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

        });
    }

    @Override
    @OnClick(R.id.loadmore_layout)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loadmore_layout:
                loadNextPage();
                break;
            default:
                break;
        }
    }

    private void loadNextPage() {
        // No request is made when all rows are already loaded. Before the first response, both
        // values are 0, so this branch is taken.
        if (infoList.size() >= totalCount) {
            loadMoreText.setText("没有更多数据");
            loadMoreView.setEnabled(false);

            return;
        }

        loadMoreView.setEnabled(true);
        loadMoreText.setText("数据加载中...");
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.startAnimation(rotateAnimation);
        // The footer stays disabled while a request is in flight; onLoadSuccess or resetLoadMore
        // enables it again.
        loadMoreView.setEnabled(false);

        requestBorrowList(order);

    }

    /**
     * Index 0 sorts by annual_rate descending, 1 uses the default order and 2 sorts by loan_period
     * ascending. Any other index only resets pageNo and sends no request.
     */
    public void sortBy(int position){

        pageNo = 1;

        if (position == 1){

            order = "";
            requestBorrowList(order);

        } else if (position == 0){

            order = "annual_rate desc ";
            requestBorrowList(order);

        } else if (position == 2){

            order = "loan_period asc ";

            requestBorrowList(order);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode){
          default:
              break;
        }
    }

    /**
     * Static entry points that forward each call unchanged to the matching instance method of the
     * given fragment.
     */
    static void dispatchSortChanged(WorryFreeFinancePageFragment fragment, int status) {
        fragment.onSortChanged(status);
    }

    static void dispatchItemClick(WorryFreeFinancePageFragment fragment, AdapterView parent, View view, int position, long id) {
        fragment.openBidDetail(parent, view, position, id);
    }

    static void dispatchLoadSuccess(WorryFreeFinancePageFragment fragment, WorryFreeFinanceResp response) {
        fragment.onLoadSuccess(response);
    }

    static void dispatchLoadError(WorryFreeFinancePageFragment fragment, Throwable throwable) {
        fragment.onLoadError(throwable);
    }

}
