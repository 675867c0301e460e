/*
 * Base screen whose pull-to-refresh list is backed by an internal adapter over one replaceable
 * list. Pulling down calls refreshData and pulling up calls loadMoreData. Subclasses fetch the
 * data and hand the full list back through setItemsWithHasMore or setItemsWithTotal, which ends
 * the refresh animation and turns pull-up on or off.
 */
package com.mibevia.app.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class PullToRefreshBaseActivity extends BaseMXActivity {
    /**
     * Starts as an empty list so the adapter can be attached before any data arrives.
     */
    private List<?> items = Collections.emptyList();
    private PullToRefreshAdapterViewBase refreshView;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getItemView(position, convertView, parent);
        }
    };

    public abstract PullToRefreshAdapterViewBase createPullToRefreshView();

    protected abstract void setupViews();

    protected abstract View getItemView(int position, View convertView, ViewGroup parent, Objects... args);

    protected abstract void refreshData();

    protected abstract void loadMoreData();

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        // setupViews runs first, so the view returned by createPullToRefreshView can come from the
        // layout set up there.
        setupViews();
        refreshView = createPullToRefreshView();
        refreshView.setAdapter(adapter);
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase view) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase view) {
                loadMoreData();
            }
        });
    }

    /**
     * refreshView must already exist, so this only works after initView. The list replaces the old
     * one, so results from loadMoreData must include the earlier pages.
     */
    protected void setItemsWithHasMore(List<?> list, boolean hasMore) {
        items = list;
        adapter.notifyDataSetChanged();
        refreshView.onRefreshComplete();
        refreshView.setMode(hasMore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
    }

    protected void setItemsWithTotal(List<?> list, int total) {
        // Example: 20 loaded of 45 keeps pull-up on; 45 of 45 leaves only pull-down.
        setItemsWithHasMore(list, list.size() < total);
    }
}
