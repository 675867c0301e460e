/*
 * Shows one tab of the finance product list for a borrowType, loading ten items per page on demand
 * and letting the user re-sort by swiping. setTab has to set borrowType and tabTitle before
 * onCreateView, which picks the swipe icons for type 1 or 2, builds the adapter and load-more
 * footer, and requests page one through onNetworkRestored. requestItems is the single fetch path:
 * pageNo and order are shared state, page one replaces items, and every non-empty page advances
 * pageNo. The footer's text and enabled state follow whether items has reached totalCount. Tapping
 * a row opens BidDetailActivity unless the product belongs to the logged-in user.
 */
package com.mibevia.app.fragment;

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

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.StringUtils;
import com.mibevia.R;
import com.mibevia.app.activity.BidDetailActivity;
import com.mibevia.app.adapter.FinanceItemAdapter2;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.beans.request.OrderTenderReq;
import com.mibevia.app.beans.response.FinanceItem;
import com.mibevia.app.beans.response.FinanceResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.view.ChromeLikeSwipeLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户端列表页面的分页
 */
public class FinanceListPageFragment extends BaseMinXinFragment implements View.OnClickListener {

    private String tabTitle;
    /**
     * Defaults to 2; it selects the swipe icons, the request filter, the tracking code on tap and
     * the borrowType passed to the detail page.
     */
    int borrowType = 2;

    View contentView;
    private ListView listView;
    private ChromeLikeSwipeLayout swipeLayout;
    private FinanceItemAdapter2 adapter;
    private List<FinanceItem> items = new ArrayList<>();
    private TextView loadMoreText;
    private View loadingIcon;

    private RotateAnimation rotateAnimation;

    /**
     * Built once per fragment instance by unsubscribeAll, guarded by the null check in
     * onCreateView.
     */
    View footerView;

    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Taken from the latest successful response and compared with items.size() to decide whether
     * more pages exist.
     */
    private int totalCount;
    private final int delayMillis = 500;

    /**
     * 内容排序
     * 排序规则，
     * 按利率排序格式:annual_rate desc
     * 按期限排序格式:loan_period asc
     */
    private String order = "";

    /**
     * Puts realPosition into the arguments under "position"; borrowType and the tab title come
     * separately through setTab.
     */
    public static FinanceListPageFragment newInstance(int realPosition) {
        FinanceListPageFragment fg = new FinanceListPageFragment();
        Bundle bd = new Bundle();
        bd.putInt("position", realPosition);
        fg.setArguments(bd);
        return fg;
    }

    /**
     * Has to be called before the view is created, since onCreateView reads both values when
     * choosing the swipe icons and building the adapter.
     */
    public void setTab(int borrowType, String tabTitle) {
        this.borrowType = borrowType;
        this.tabTitle = tabTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.content_finance_fragment, container, false);
        this.listView = (ListView) contentView.findViewById(R.id.content_view);
        this.swipeLayout = (ChromeLikeSwipeLayout) contentView.findViewById(R.id.refresh_view);
        // Loaded before the footer is built because unsubscribeAll starts it on the loading icon;
        // the linear interpolator keeps the spin at a constant speed.
        this.rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.rotating);
        LinearInterpolator lir = new LinearInterpolator();
        this.rotateAnimation.setInterpolator(lir);

        // Only the first view creation builds and attaches the footer.
        if (this.footerView == null) {
            this.unsubscribeAll();
        }
        // Both swipe layouts list their icons in the same order: 0 rate, 1 refresh, 2 time limit,
        // matching the cases in sortBy. Types other than 1 and 2 get no swipe layout.
        if (borrowType == 2) {
            ChromeLikeSwipeLayout.newBuilder().addIcon(R.drawable.selector_icon_rate).addIcon(R.drawable.selector_icon_refresh).addIcon(R.drawable.selector_icon_timelimit).setDuration(500)
                    .setColor(getResources().getColor(R.color.color_tab_2))
                    .setSwipeListener(new ChromeLikeSwipeLayout.SwipeListener() {
                        @ Override
                        public void onItemSelected(int item) {

                            sortBy(item);
                        }
                    }).applyTo(this.swipeLayout);

        }
        if (borrowType == 1) {
            ChromeLikeSwipeLayout.newBuilder().addIcon(R.drawable.selector_icon_rate_yx).addIcon(R.drawable.selector_icon_refresh_yx).addIcon(R.drawable.selector_icon_timelimit_yx).setDuration(500)
                    .setColor(getResources().getColor(R.color.color_tab_3))
                    .setSwipeListener(new ChromeLikeSwipeLayout.SwipeListener() {
                        @ Override
                        public void onItemSelected(int item) {

                            sortBy(item);
                        }
                    }).applyTo(this.swipeLayout);

        }

        adapter = new FinanceItemAdapter2(getActivity(), items, tabTitle);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @ Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records a tracking event for the tab type before opening the detail page.
                if (FinanceListPageFragment.this.borrowType == 0) {
                    showTrackedToast("lb_24_01_01_01");
                } else if (FinanceListPageFragment.this.borrowType == 1) {
                    showTrackedToast("lb_23_01_01_01");
                } else if (FinanceListPageFragment.this.borrowType == 2) {
                    showTrackedToast("lb_22_01_01_01");
                }
                FinanceListPageFragment.this.openBidDetail(position, false);
            }
        });

        // The message is handled later by the handler's looper, so row 0 is selected after the
        // view has been returned.
        scrollToTopHandler.sendEmptyMessage(0);
        onNetworkRestored();
        return contentView;
    }

    @Override
    public void initView() {

    }

    /**
     * Restarts from page one in the default order, so a chosen sort is dropped after a reload.
     */
    public void onNetworkRestored() {
        pageNo = 1;
        order = "";
        requestItems(order);
    }

    /**
     * Builds the load-more footer in its loading state and attaches it, removing it first so it is
     * not added twice. It also loads the next page whenever scrolling stops with the last row, the
     * footer, in view.
     */
    private void unsubscribeAll() {
        this.footerView = View.inflate(getActivity(), R.layout.load_more, null);
        this.footerView.findViewById(R.id.loadmore_layout).setOnClickListener(this);
        this.loadingIcon = this.footerView.findViewById(R.id.loading_icon);
        this.loadMoreText = (TextView) this.footerView.findViewById(R.id.loadmore_tv);
        this.loadMoreText.setText("数据加载中...");
        this.loadingIcon.setVisibility(View.VISIBLE);
        this.loadingIcon.startAnimation(this.rotateAnimation);
        this.listView.removeFooterView(this.footerView);
        this.listView.addFooterView(this.footerView);
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @ Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // getCount includes the footer, so this fires only when the footer is the last
                    // visible row.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        FinanceListPageFragment.this.loadMore();
                    }
                }
            }

            @ Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void requestItems(String order) {

        OrderTenderReq req = new OrderTenderReq();
        req.borrowType = borrowType;
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        req.order = order;
        // userId is sent only when someone is logged in.
        if (!StringUtils.isEmpty((CharSequence) app.getLoginUserId())) {
            req.userId = app.getLoginUserId();
        }

        ApiClient.getInstance().findOrderTenderPage(req, new JsonResponseCallback<FinanceResp>(FinanceResp.class) {
            @ Override
            public void onSuccess(int statusCode, Header[] headers, FinanceResp resp) {
                // 数据请求成功
                if (resp != null && resp.result.equalsIgnoreCase("1")) {
                    totalCount = resp.data.totalCount;
                    if (resp.data != null && resp.data.list != null && resp.data.list.size() > 0) {
                        // Page one, whether from a reload or a new sort, replaces the list; pageNo
                        // moves on only when the page had items.
                        if (pageNo == 1) {
                            FinanceListPageFragment.this.items.clear();
                        }
                        for (FinanceItem item : resp.data.list) {
                            FinanceListPageFragment.this.items.add(item);
                        }

                        FinanceListPageFragment.this.pageNo++;
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }

                    if (loadingIcon != null) {
                        loadingIcon.clearAnimation();
                        loadingIcon.setVisibility(View.INVISIBLE);
                    }
                    if (loadMoreText != null) {
                        // With totalCount 23, the footer offers more after 10 and 20 items and
                        // shows no-more, disabled, once all 23 are loaded.
                        if (items.size() >= totalCount) {
                            loadMoreText.setText("没有更多数据");
                            footerView.setEnabled(false);
                        } else {
                            loadMoreText.setText("加载更多");
                            footerView.setEnabled(true);
                        }
                    }

                } else {
                    // Any non-success result ends the footer's loading state and leaves it
                    // clickable.
                    showToast("没有更多数据");
                    resetLoadMoreState();
                }
            }

            @ Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable
                    throwable) {
                resetLoadMoreState();
            }
        });

    }

    /**
     * Stops the spinner and returns the footer to a clickable load-more state; each member is
     * null-checked because the footer may not exist yet.
     */
    private void resetLoadMoreState() {
        if (this.loadingIcon != null) {
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.INVISIBLE);
        }
        if (loadMoreText != null) {
            loadMoreText.setText("加载更多");
        }
        if (this.footerView != null) {
            this.footerView.setEnabled(true);
        }
    }

    /**
     * 打开标信息
     */
    private void openBidDetail(int position, boolean isCanAdapterBid) {
        FinanceItem item = (FinanceItem) adapter.getItem(position);
        // Products whose userId equals the logged-in user are refused with a toast.
        if (item.userId != null && item.userId.equals(app.getLoginUserId())) {
            showToast("不能投自已的标");
        } else {
            Bundle bd = new Bundle();
            bd.putInt("borrowId", item.id);

            // Tab type 2 opens the detail page as type 1, and any other tab as type 2; isBefore is
            // 1 in both cases.
            if (borrowType == 2) {
                bd.putInt("borrowType", 1);
                bd.putInt("isBefore", 1);
                openActivity(BidDetailActivity.class, bd);
            } else {
                bd.putInt("borrowType", 2);
                bd.putInt("isBefore", 1);
                openActivity(BidDetailActivity.class, bd);
            }
        }
    }

    @ Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loadmore_layout:
                loadMore();
                break;
        }
    }

    /**
     * When items already reaches totalCount, this only updates the footer. Otherwise it shows the
     * spinner, leaves the footer disabled while the request runs and fetches pageNo in the current
     * order; the response handlers set the footer state again.
     */
    private void loadMore() {
        if (items.size() >= totalCount) {
            loadMoreText.setText("没有更多数据");
            footerView.setEnabled(false);
        } else {
            footerView.setEnabled(true);
            loadMoreText.setText("数据加载中...");
            loadingIcon.setVisibility(View.VISIBLE);
            loadingIcon.startAnimation(rotateAnimation);
            footerView.setEnabled(false);
            requestItems(order);

        }
    }

    /**
     * Every choice restarts at page one so the response replaces the list: 0 sorts by annual rate
     * descending, 1 restores the server default and 2 sorts by loan period ascending. Other values
     * only reset pageNo.
     */
    public void sortBy(int item) {
        pageNo = 1;
        if (item == 1) {
            order = "";
            requestItems(order);
        } else if (item == 0) {
            order = "annual_rate desc ";
            requestItems(order);
        } else if (item == 2) {
            order = "loan_period asc ";
            requestItems(order);
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment; it only selects row 0.
     */
    Handler scrollToTopHandler = new Handler() {
        @ Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listView.setSelection(0);
        }
    };
}
