/*
 * Shows the paged investment records of one borrowId inside BidDetailActivity, and slides that
 * activity's title bar as the list is dragged. onCreateView binds the views, builds the list and
 * fetches page one. requestRecords appends each returned page, advances pageNo and uses totalCount
 * to choose between the list and the no-data view. Pulling down on either view waits 500 ms and
 * hands control back to the activity through onRefreshRequested; pulling up loads the next page
 * until records.size() reaches totalCount. A touch listener on the inner ListView moves the title
 * bar's top margin between 0 and minus 48 dp through setTopMargin, shares topBarVisible and
 * topMargin as state, and snaps to one end on release.
 */
package com.mibevia.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.AppLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.adapter.InvesterRecordAdapter;
import com.mibevia.app.activity.BidDetailActivity;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.WuyouInvestReq;
import com.mibevia.app.beans.response.WuyouInvestResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.ScreenUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 无忧理财的投资记录
 */
@ SuppressLint("ValidFragment")
public class FinanceInvestmentRecordWYLCFragment extends BaseMinXinFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    // Set from the fragment arguments in onCreate and sent as borrowSetId with every records
    // request.
    public int borrowId;

    @ ViewInject(R.id.xlv_invester_record)
    private PullToRefreshListView recordListView;
    // Inner ListView of recordListView, taken in initView; the header, the scroll listener and the
    // title-sliding touch listener all sit on it.
    private ListView listView;
    // Shown instead of the list when the server reports a totalCount of zero; it only supports
    // pull-down, which returns control to the activity.
    @ ViewInject(R.id.no_data)
    private PullToRefreshScrollView noDataView;

    /**
     * 返回顶部的视图
     */
    @ ViewInject(R.id.iv_return_top)
    private View returnTopView;

    /**
     * 投标记录的listview的头部视图
     */
    private View headerView;
    private InvesterRecordAdapter adapter;

    // Grows page by page, and is cleared only when a page-one response carries items.
    private List<WuyouInvestResp.Data.InvesterInfo> records = new ArrayList();
    /**
     * 页数
     */
    private int pageNo = 1;
    private int pageSize = 10;
    // Total on the server from the last successful response; pull-up stops requesting once
    // records.size() reaches it.
    private int totalCount = 0;

    //是否在顶部
    boolean topBarVisible = true;
    // Half of the last offset passed to setTopMargin, which is the title bar's current top margin
    // in pixels, from 0 down to minus 48 dp.
    int topMargin = 0;
    // Fully collapsed title margin, minus 48 dp, computed once when the fragment object is
    // constructed.
    int maxScrollOffset = - ScreenUtil.dpToPx(app, 48);

    // Stores borrowId in the arguments so it survives fragment recreation; onCreate reads it back
    // before onCreateView triggers the first request.
    public static FinanceInvestmentRecordWYLCFragment newInstance(int borrowId) {
        FinanceInvestmentRecordWYLCFragment fragment = new FinanceInvestmentRecordWYLCFragment();
        Bundle args = new Bundle();
        args.putInt("borrowId", borrowId);
        fragment.setArguments(args);
        return fragment;
    }

    @ Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            borrowId = getArguments().getInt("borrowId");
        }
    }

    @ Override
    public void onResume() {
        super.onResume();
        showTrackedToast("bx_01_03_01_01");
    }

    @ Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_finance_invester_record, container, false);
        // Inflated before initView because initView adds it as the list header.
        headerView = inflater.inflate(R.layout.invester_list_header, null);
        // Binds the ViewInject fields and the OnClick handler; it has to run before initView,
        // which uses recordListView, noDataView and returnTopView.
        com.lidroid.xutils.ViewUtils.inject(this, rootView);
        initView();
        // Page one is requested only after the adapter and listeners exist, since the callback
        // touches them.
        reloadFirstPage();
        return rootView;
    }

    @ Override
    public void initView() {
        setNetworkListening(true);
        adapter = new InvesterRecordAdapter();
        adapter.setData(records);
        recordListView.setOnRefreshListener(this);
        recordListView.setPullToRefreshOverScrollEnabled(false);
        recordListView.getLoadingLayoutProxy().setPullLabel("下拉，返回基本详情");
        recordListView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
        recordListView.getLoadingLayoutProxy().setReleaseLabel("释放，返回基本详情");
        // BOTH lets pull-down hand control back to the activity's basic details and lets pull-up
        // load the next page.
        recordListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = recordListView.getRefreshableView();
        // 添加顶部留白部分
        listView.addHeaderView(headerView);
        listView.setDivider(null);
        recordListView.setAdapter(adapter);

        // After 500 ms the no-data view finishes refreshing, asks BidDetailActivity to refresh and
        // drops the list's touch listener so the title bar stops following drags;
        // onNetworkRestored reinstalls that listener.
        noDataView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @ Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @ Override
                    public void run() {
                        noDataView.onRefreshComplete();
                        ((BidDetailActivity) getActivity()).onRefreshRequested();

                        if (recordListView != null && listView != null) {
                            //移除该listview的触摸监听
                            listView.setOnTouchListener(null);
                        }
                    }
                }, 500);
            }
        });

        noDataView.getLoadingLayoutProxy().setPullLabel("下拉，返回基本详情");
        noDataView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
        noDataView.getLoadingLayoutProxy().setReleaseLabel("释放，返回基本详情");
        noDataView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        initListeners();
    }

    @ Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restores the title bar to fully shown before control goes back to the activity.
        setTopMargin(0);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @ Override
            public void run() {
                recordListView.onRefreshComplete();
                ((BidDetailActivity) getActivity()).onRefreshRequested();
                //移除该listview的触摸监听
                listView.setOnTouchListener(null);
            }
        }, 500);
    }

    @ Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        //判断整页数据量是否大于总量

        if (records.size() >= totalCount) {
            // Everything is loaded; for example, with totalCount 23 and pages of 10, 10 and 3
            // records, a size of 23 ends paging. The toast and the refresh completion are posted
            // 500 ms later on the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @ Override
                public void run() {
                    showToast("没有更多数据");
                    recordListView.onRefreshComplete();
                }
            }, 500);
        } else {
            // From the second page on, the return-to-top button is shown.
            if (pageNo > 1) {
                returnTopView.setVisibility(View.VISIBLE);
            }
            requestRecords();
        }
    }

    @ Override
    public void onHiddenChanged(boolean hidden) {
        AppLog.log("onHiddenChanged" + hidden);
        super.onHiddenChanged(hidden);
    }

    private void initListeners() {
        // Installing the listeners is shared with onNetworkRestored.
        onNetworkRestored();
    }

    // Installs the scroll and touch listeners on the inner ListView; does nothing until initView
    // has set both list fields.
    public void onNetworkRestored() {
        if (recordListView != null && listView != null) {
            //注册滚动监听
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @ Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @ Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // The position count includes the header row, so the button appears once rows
                    // past the eleventh come into view; for example, first 5 plus 7 visible gives
                    // 12.
                    if (firstVisibleItem + visibleItemCount > 11) {
                        returnTopView.setVisibility(View.VISIBLE);
                    } else {
                        returnTopView.setVisibility(View.GONE);
                    }
                }
            });

            listView.setOnTouchListener(new View.OnTouchListener() {
                // Per-gesture state: downRawY is the previous event's raw Y, startRawY the press
                // position and lastY the baseline for pulling a collapsed bar back down; all three
                // are reset on release.
                float downRawY = 0;
                float startRawY = 0;
                boolean atTop = false;
                int lastY = 0;

                @ Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Returning true swallows the event so the list does not scroll; DOWN and UP
                    // return false, so the list still gets the press and the release.
                    boolean consume = true;
                    boolean result = false;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downRawY = event.getRawY();
                            startRawY = event.getRawY();
                            atTop = getScrollOffset() <= 0;
                            // On press the bar snaps to whichever end is nearer: within 24 dp of
                            // zero it opens fully, otherwise it collapses (an offset of minus 96
                            // dp becomes a margin of minus 48 dp).
                            if (Math.abs(unsubscribeAll()) < ScreenUtil.dpToPx(app, 48) / 2) {
                                setTopMargin(0);
                                topBarVisible = true;
                            } else {
                                setTopMargin(-ScreenUtil.dpToPx(app, 48) * 2);
                                topBarVisible = false;
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // A zero here means no DOWN was recorded since the last release, so
                            // the press position is used.
                            if (downRawY == 0) {
                                downRawY = startRawY;
                            }
                            //隐藏上面的title和留白
                            if (topBarVisible) {
                                // Finger moving down with the bar shown: the event is swallowed
                                // only when the list is already at its top; otherwise the list
                                // scrolls normally.
                                if ((event.getRawY() - downRawY) > 0) {
                                    //列表不在最顶部时不拦截
                                    if (getScrollOffset() > 0) {
                                        consume = false;
                                    }
                                } else {
                                    // Finger moving up: while the margin has not gone below minus
                                    // 48 dp, the bar follows the total drag since the press and
                                    // the list scrolls as well; setTopMargin caps the range.
                                    if (maxScrollOffset <= topMargin) {
                                        setTopMargin((int) (event.getRawY() - startRawY));
                                    }
                                    consume = false;
                                }
                            } else {
                                // Bar hidden, list at its top and finger moving down: the bar is
                                // pulled back in from the collapsed offset. For example, 60 px of
                                // drag from lastY gives an offset of 60 minus 96 dp, so the margin
                                // rises by 30 px.
                                if (getScrollOffset() <= 0 && (event.getRawY() - downRawY) > 0) {
                                    // 处理首次偏移
                                    if (lastY == 0) {
                                        lastY = (int) startRawY;
                                    }
                                    setTopMargin((int) (event.getRawY() - lastY) + (-ScreenUtil.dpToPx(app, 48) * 2));
                                } else {
                                    // Otherwise the list scrolls, and the current Y becomes the
                                    // baseline for a later pull-down.
                                    lastY = (int) event.getRawY();
                                    consume = false;
                                }
                            }

                            // Kept as the previous position for the next MOVE's direction test.
                            downRawY = event.getRawY();
                            result = consume;
                            break;
                        case MotionEvent.ACTION_UP:
                            // On release the bar snaps: past half of the collapsed margin it
                            // hides, otherwise it opens. For example, with 48 dp = 144 px, a
                            // margin of -80 is below -72, so the bar hides.
                            if (topMargin < maxScrollOffset / 2) {
                                setTopMargin(- ScreenUtil.dpToPx(app, 48) * 2);
                                topBarVisible = false;
                            } else {
                                setTopMargin(0);
                                topBarVisible = true;
                            }
                            downRawY = 0;
                            startRawY = 0;
                            lastY = 0;
                            break;
                    }
                    return result;
                }
            });
        }
    }

    // Takes a drag offset that is twice the wanted title margin. Offsets below minus 96 dp are
    // clamped to it and positive ones to 0, then half the result goes to the title's LinearLayout
    // margin and to topMargin. With 48 dp = 144 px, -400 becomes -288 and the margin -144, while
    // -100 gives -50.
    public void setTopMargin(int offset) {
        if (- ScreenUtil.dpToPx(app, 48) > offset / 2) {
            offset = (- ScreenUtil.dpToPx(app, 48)) * 2;
        }

        if (offset > 0)
            offset = 0;

        // 获取顶部的标题view
        View rlTitle = ((BidDetailActivity) getActivity()).user_center_rl_title;
        // The margin is applied only when the title sits in a LinearLayout; topMargin is updated
        // either way.
        if ((rlTitle.getLayoutParams()) instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams rlTitleLayoutParams = (LinearLayout.LayoutParams) rlTitle.getLayoutParams();
            rlTitleLayoutParams.topMargin = offset / 2;
            rlTitle.setLayoutParams(rlTitleLayoutParams);
        }

        topMargin = offset / 2;
    }

    // Reads the title bar's current top margin from BidDetailActivity, or 0 when its layout params
    // are not LinearLayout ones.
    public int unsubscribeAll() {
        BidDetailActivity activity = (BidDetailActivity) getActivity();
        return ((activity.user_center_rl_title.getLayoutParams() instanceof LinearLayout.LayoutParams) ? ((LinearLayout.LayoutParams) activity.user_center_rl_title.getLayoutParams()).topMargin : 0);
    }

    /**
     * 请求记录
     */
    public void requestRecords() {
        // Each request fetches page pageNo of the borrowId's records, pageSize rows at a time,
        // behind a loading overlay.
        WuyouInvestReq req = new WuyouInvestReq();
        req.borrowSetId = borrowId;
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        com.mibevia.app.base.LoadingHelper.show(getActivity());
        ApiClient.getInstance().getInvestItemList(req, new JsonResponseCallback<WuyouInvestResp>(WuyouInvestResp.class) {
            @ Override
            public void onSuccess(int statusCode, Header[] headers, WuyouInvestResp resp) {
                com.mibevia.app.base.LoadingHelper.dismiss();
                // 数据请求成功
                if (resp != null) {
                    if (resp.result.equalsIgnoreCase("1")) {
                        //有无投资总量
                        FinanceInvestmentRecordWYLCFragment.this.totalCount = resp.data.totalCount;

                        // A zero total swaps the list for the no-data view, which has its own
                        // pull-to-return.
                        if (FinanceInvestmentRecordWYLCFragment.this.totalCount > 0) {
                            recordListView.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.GONE);
                        } else {
                            recordListView.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        }
                        if (resp.data.list != null && resp.data.list.size() > 0) {
                            // Page one replaces the list, so reloads and later pages share one
                            // path. pageNo advances only when items came back, so an empty page is
                            // asked for again on the next pull.
                            if (pageNo == 1) {
                                FinanceInvestmentRecordWYLCFragment.this.records.clear();
                            }
                            for (WuyouInvestResp.Data.InvesterInfo info : resp.data.list) {
                                FinanceInvestmentRecordWYLCFragment.this.records.add(info);
                            }

                            pageNo++;
                        }
                        // Ends any pull-up spinner before the adapter redraws.
                        recordListView.onRefreshComplete();
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-success result on a later page is reported as no more data; on
                        // page one it is silent.
                        if (pageNo != 1) {
                            FinanceInvestmentRecordWYLCFragment.this.showToast("没有更多数据");
                        }
                        recordListView.onRefreshComplete();
                    }
                }
            }

            @ Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Only the loading overlay is dismissed here; records and pageNo stay as they
                // were.
                LoadingHelper.dismiss();
                showProgress();
            }
        });
    }

    @ Override
    @ OnClick({R.id.iv_return_top})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return_top:
                // Scrolls back to the first row, reopens the title bar and hides the button until
                // scrolling shows it again.
                listView.smoothScrollToPosition(0);
                setTopMargin(0);
                returnTopView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    // Resets paging so that the response clears records before the first page is added.
    private void reloadFirstPage() {
        pageNo = 1;
        this.requestRecords();
    }

    public int getScrollOffset() {
        // Estimates the pixel scroll as the first visible position times the height of
        // recordListView's first child, plus how far that child's top sits above the edge, which
        // assumes rows of equal height. For example, position 2, height 100 and top -30 give 230.
        // Returns 0 when there is no child.
        View child = recordListView.getChildAt(0); //this is the first visible row
        if (child != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int top = -child.getTop();
            return firstVisiblePosition * child.getHeight() + top;
        }
        return 0;
    }
}
