/*
 * Lists finance items page by page in a plain ListView, with sorting chosen from icons on a
 * ChromeLikeSwipeLayout and a tap-or-scroll "load more" footer. loadFinanceList sends pageNo,
 * pageSize and the order string, and handleFinanceResponse appends the results to financeList,
 * which the FinanceAdapter reads. The same handler also updates the footer text from totalCount.
 * pageNo and orderBy are shared state: applySort and onNetworkRestored reset pageNo to 1, and
 * loadNextPage reuses the current orderBy. The lifecycle methods pause and restart the adapter's
 * countdown, passing in the time spent paused.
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
import com.mibevia.app.adapter.FinanceAdapter;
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

public class OptimizationFinanceFragment extends BaseMinXinFragment {

    private View fragmentView;

    private ListView listView;
    private FinanceAdapter adapter;
    private ChromeLikeSwipeLayout swipeLayout;

    /**
     * Backing list shared with FinanceAdapter; page 1 replaces it and later pages append to it.
     */
    private List<FinanceItem> financeList = new ArrayList<>();
    /**
     * Current sort clause sent to the server; an empty string means the default order.
     */
    private String orderBy = "";
    private int pageNo = 1, pageSize = 10;
    private int totalCount;

    private View footerView;
    private View loadingIcon;
    private TextView loadMoreText;
    private RotateAnimation rotateAnimation;
    /**
     * Despite its name, this holds the milliseconds between the last onPause and the following
     * onResume.
     */
    private long visibleDuration = 0;
    private long pauseTimestamp = 0;
    /**
     * setSelection runs from a queued message, so the scroll to the top happens after the current
     * setup code finishes.
     */
    private Handler scrollToTopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listView.setSelection(0);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_optimization_finance, container, false);
        listView = (ListView) fragmentView.findViewById(R.id.content_view);
        swipeLayout = (ChromeLikeSwipeLayout) fragmentView.findViewById(R.id.refresh_view);
        initView();

        return fragmentView;
    }

    @Override
    public void initView() {
        initRefreshLayout();

        adapter = new FinanceAdapter(getActivity(), financeList);
        listView.setAdapter(adapter);
        // Item clicks are forwarded to openBidDetail with the raw list position.
        listView.setOnItemClickListener(this::onItemClick);

        scrollToTopHandler.sendEmptyMessage(0);
    }

    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openBidDetail(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 in default order, discarding any sort chosen before the
        // pause.
        onNetworkRestored();

        if (null != adapter) {
            // Before the first pause the timestamp is 0 and 0 is passed. If paused at 10,000 ms
            // and resumed at 13,500 ms, the countdown is given 3,500.
            if (pauseTimestamp > 0) {
                visibleDuration = System.currentTimeMillis() - pauseTimestamp;
            }
            adapter.startCountdown(visibleDuration);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != adapter) {
            adapter.stopCountdown();
            // Recorded only when an adapter exists, matching the guard in onResume.
            pauseTimestamp = System.currentTimeMillis();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != adapter) {
            adapter.stopCountdown();
        }
    }

    public void onNetworkRestored() {
        // 请求财富列表
        pageNo = 1;
        orderBy = "";
        loadFinanceList(orderBy);
    }

    /**
     * @param orderStr 排序字段
     */
    private void loadFinanceList(final String orderStr) {
        // The request always asks for borrowType 1; the userId is attached only when a login id is
        // present.
        final OrderTenderReq loginRequest = new OrderTenderReq();
        loginRequest.borrowType = 1;
        loginRequest.pageNo = pageNo;
        loginRequest.pageSize = pageSize;
        loginRequest.order = orderStr;
        if (!StringUtils.isEmpty(app.getLoginUserId())) {
            loginRequest.userId = app.getLoginUserId();
        }

        // Results are observed on the main thread because both handlers touch views. The
        // subscription is registered through addSubscription.
        addSubscription(ApiClient.getService()
                .findBorrowListPag(RequestBuilder.build(loginRequest, "/borrowApp/findBorrowListPag.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleFinanceResponse, this::onLoadError)
        );
    }

    void onLoadError(Throwable e) {
        // On a failed request the footer is reset so the user can tap to try again.
        unsubscribeAll();

        showProgress();
    }

    void handleFinanceResponse(FinanceResp response) {
        if (null != response && response.result.equalsIgnoreCase("1")) {
            if (null != response.data) {
                totalCount = response.data.totalCount;
            }
            // An empty page leaves the list and pageNo unchanged but still updates the footer
            // below.
            if (null != response.data && response.data.list != null && response.data.list.size() > 0) {
                //兼容点击载入更多，再点击刷新，
                if (pageNo == 1) {
                    financeList.clear();
                }
                financeList.addAll(response.data.list);
                pageNo++;

                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }

            // The spinner is stopped after each successful reply, whether or not items came back.
            if (loadingIcon != null) {
                loadingIcon.clearAnimation();
                loadingIcon.setVisibility(View.INVISIBLE);
            }
            if (loadMoreText != null) {
                // Example: with totalCount 25, after three pages (30 items, the last one short)
                // the footer reads "no more data" and is disabled.
                if (financeList.size() >= totalCount) {
                    loadMoreText.setText("没有更多数据");
                    footerView.setEnabled(false);
                } else {
                    loadMoreText.setText("加载更多");
                    footerView.setEnabled(true);
                }
            }
        } else {
            // A failed result shows "no more data" and re-enables the footer through
            // unsubscribeAll.
            showToast("没有更多数据");
            unsubscribeAll();
        }
    }

    /**
     * Returns the footer to its idle "load more" state and is shared by the error path and failed
     * results.
     */
    private void unsubscribeAll() {
        if (loadingIcon != null) {
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.INVISIBLE);
        }
        if (loadMoreText != null) {
            loadMoreText.setText("加载更多");
        }
        if (footerView != null) {
            footerView.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {

    }

    //刷新
    private void initRefreshLayout() {

        // Progress spinner
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.rotating);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);

        // The footer is built and added to the list only once, so repeated setup does not stack
        // footers.
        if (footerView == null) initFooterView();

        // Three icons map to swipe positions 0, 1 and 2, which applySort turns into
        // rate-descending, default and period-ascending orders.
        ChromeLikeSwipeLayout.newBuilder()
                .addIcon(R.drawable.selector_icon_rate_yx)//选项1的资源id
                .addIcon(R.drawable.selector_icon_refresh_yx)//选项2的资源id
                .addIcon(R.drawable.selector_icon_timelimit_yx)//选项3的资源id
                .setColor(getResources().getColor(R.color.text4_b_home))//文本列表的颜色
                .setSwipeListener(this::onSortTabSelected)
                .applyTo(swipeLayout);
    }

    final void onSortTabSelected(int position) {
        applySort(position);
    }

    private void initFooterView() {
        // The footer starts in the "loading" state with the spinner running until the first reply
        // clears it. Taps on it go to this fragment's onClick.
        footerView = View.inflate(getActivity(), R.layout.load_more, null);
        footerView.findViewById(R.id.loadmore_layout).setOnClickListener(this);
        loadingIcon = footerView.findViewById(R.id.loading_icon);
        loadMoreText = (TextView) footerView.findViewById(R.id.loadmore_tv);
        loadMoreText.setText("数据加载中...");
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.startAnimation(rotateAnimation);

        listView.addFooterView(footerView);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //scrollState==0表示滑动已经停了
                if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
                    loadNextPage();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Any sort choice restarts at page 1 so handleFinanceResponse replaces the list; an unknown
     * position only resets pageNo.
     */
    public void applySort(int position) {
        pageNo = 1;
        if (position == 1) {
            orderBy = "";
            loadFinanceList(orderBy);
        } else if (position == 0) {
            orderBy = "annual_rate desc ";
            loadFinanceList(orderBy);
        } else if (position == 2) {
            orderBy = "loan_period asc ";
            loadFinanceList(orderBy);
        }

    }

    private void loadNextPage() {
        // Once the held items reach the server total, no request is made and the footer is
        // disabled.
        if (financeList.size() >= totalCount) {
            loadMoreText.setText("没有更多数据");
            footerView.setEnabled(false);
            return;
        }
        footerView.setEnabled(true);
        loadMoreText.setText("数据加载中...");
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.startAnimation(rotateAnimation);
        // The footer stays disabled while the request is in flight; handleFinanceResponse or
        // unsubscribeAll turn it back on.
        footerView.setEnabled(false);
        loadFinanceList(orderBy);
    }

    private void openBidDetail(int position) {
        // A user cannot open their own listing: a matching userId only shows a toast. Otherwise
        // BidDetailActivity starts with request code 2.
        FinanceItem item = ((FinanceItem) adapter.getItem(position));
        if (item.userId.equalsIgnoreCase(app.getLoginUserId())) {
            showToast("不能投自己的标");
        } else {
            Intent it = new Intent(getActivity(), BidDetailActivity.class);
            it.putExtra("borrowId", item.id);
            it.putExtra("isBefore", 1);
            it.putExtra("borrowType", 2);
            startActivityForResult(it, 2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
