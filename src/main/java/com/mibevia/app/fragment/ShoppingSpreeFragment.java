/*
 * Shows a paged list of timed-purchase items for channel "2" under a header whose top banner can
 * be dismissed for good. Loading starts when the fragment becomes visible while still on page 1. A
 * pull-down reloads page 1, and load-more fetches the next page. Each successful response updates
 * totalCount, appends rows to items and advances pageNo; onLoadMore compares totalCount with the
 * row count to decide whether another page exists. Tapping a row opens GoodsInfoActivity with that
 * row's eventId.
 */
package com.mibevia.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.mobile.base.ActionListener;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.activity.GoodsInfoActivity;
import com.mibevia.app.adapter.ShoppingListAdapter;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.ScoreGetItemByConditionRep;
import com.mibevia.app.beans.response.BankNameList;
import com.mibevia.app.beans.response.ScoreGetItemByConditionResp;
import com.mibevia.app.net.ScoreApi;
import com.mibevia.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShoppingSpreeFragment extends BaseMinXinFragment implements ActionListener, XListView.XListViewListener {

    @ViewInject(R.id.xlv_boutique)
    private XListView listView;

    private ShoppingListAdapter adapter;

    /**
     * Backing rows for the adapter; they are cleared only when page 1 arrives and are appended to
     * for later pages.
     */
    private List<BankNameList> items = new ArrayList<BankNameList>();

    /**
     * Next page to request; reloadData resets it to 1, and it is incremented only after a
     * non-empty page.
     */
    private int pageNo = 1;

    private int pageSize = 10;

    private int totalCount = 0;

    /**
     * Rows ahead of the data in listView; a tapped position below this count gives a negative
     * index and is ignored by the item-click handler.
     */
    private int headerCount = 2;//header条数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.score_shopping_time_limit_layout, container, false);
        ViewUtils.inject(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Loads only when the user sees the fragment and no page has been appended since the
            // last reset, so returning to an already loaded tab does not fetch again.
            if (pageNo == 1) {
                // The Handler is bound to the calling thread's looper, so reloadData runs 50 ms
                // later on that thread rather than inside this callback.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadData();
                    }
                }, 50);
            }
        }
    }

    private void onNetworkRestored() {
        ScoreGetItemByConditionRep scoreGetItemByConditionRep = new ScoreGetItemByConditionRep();
        // The request carries channel "2" plus the current pageNo and pageSize, e.g. pageNo 2 with
        // pageSize 10 asks for the second block of ten.
        scoreGetItemByConditionRep.channelId = "2";
        scoreGetItemByConditionRep.pageNo = pageNo;
        scoreGetItemByConditionRep.pageSize = pageSize;
        ScoreApi.getInstance().getFindTimeBuy(scoreGetItemByConditionRep, new JsonResponseCallback<ScoreGetItemByConditionResp>(ScoreGetItemByConditionResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, ScoreGetItemByConditionResp resp) {
                // Refresh and load-more indicators are stopped on every response, including a null
                // one.
                stopLoading();
                if (null == resp)
                    return;
                // Any result other than "1" leaves items, totalCount and pageNo unchanged.
                if (resp.result.equalsIgnoreCase("1")) {
                    totalCount = resp.data.totalCount;
                    if (resp.data.list != null && resp.data.list.size() > 0) {
                        // A short page, for example 7 rows with pageSize 10, disables pull-load.
                        if (resp.data.list.size() < pageSize) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        // Page 1 replaces the rows so a refresh does not duplicate earlier data;
                        // later pages append.
                        if (pageNo == 1) {
                            items.clear();
                        }
                        for (BankNameList item : resp.data.list) {
                            items.add(item);
                        }
                        // An empty page leaves pageNo as it was, so the next load-more asks for
                        // the same page again.
                        pageNo++;
                    }
                    // Runs whenever result is "1", even when the list is empty, so the adapter
                    // redraws from items.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String throwable, Throwable e) {
                // Stops the indicators and leaves items unchanged before calling showProgress.
                stopLoading();
                showProgress();
            }
        });
    }

    @Override
    public void initViews() {
        // The header is inflated from the application's base context with no parent.
        View headerView = LayoutInflater.from(MinxinApplication.getInstance().getBaseContext()).inflate(R.layout.score_shopping_time_limit_header_view, null);
        final RelativeLayout topLayout = (RelativeLayout) headerView.findViewById(R.id.rl_top);

        // headerShow becomes true once the close icon is tapped, so the banner is hidden on every
        // later creation of the header.
        boolean firstShow = PreferenceUtil.get(MinxinApplication.getInstance(), "headerShow", false);
        if (firstShow) {
            topLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
        }

        ImageView imageView = (ImageView) headerView.findViewById(R.id.iv_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceUtil.put(MinxinApplication.getInstance(), "headerShow", true);
                topLayout.setVisibility(View.GONE);
            }
        });
        listView.addHeaderView(headerView);
        unsubscribeAll();
        adapter = new ShoppingListAdapter(getActivity());
        adapter.setBankList(items);
        listView.setAdapter(adapter);
        // unsubscribeAll turned pull-load on; this call overrides it, so load-more stays off until
        // onSuccess receives a full page.
        listView.setPullLoadEnable(false);

    }

    private void unsubscribeAll() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                showTrackedToast("jf_04_02_01_01", new HashMap[0]);
                // e.g. arg2 of 2 maps to items.get(0), while arg2 of 0 or 1 gives a negative
                // position and opens nothing; the tracked toast above fires either way.
                int position = arg2 - headerCount;
                if (position >= 0) {//点击的不是header
                    BankNameList item = (BankNameList) items.get(position);
                    Bundle data = new Bundle();
                    data.putString("eventId", item.eventId);
                    openActivity(GoodsInfoActivity.class, data);
                }
            }
        });
        // Registers this fragment for onRefresh(int) and onLoadMore(int).
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(true);
        listView.updateRefreshTime();
    }

    @Override
    public void onRefresh(int direction) {
        reloadData();
    }

    private void reloadData() {
        pageNo = 1;
        onNetworkRestored();
    }

    @Override
    public void onLoadMore(int direction) {
        // Stops paging once items holds totalCount rows, e.g. 30 items with totalCount 30, by
        // showing a toast and disabling load-more instead of requesting.
        if (items.size() >= totalCount) {
            showToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else {
            onNetworkRestored();
        }
    }

    @Override
    public void onClick(View view) {

    }

    private void stopLoading() {
        // Skipped while listView is null, which is the case before ViewUtils.inject runs in
        // onCreateView.
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.updateRefreshTime();
        }
    }

    @Override
    public void onAction(int key, Object value) {
    }
}
