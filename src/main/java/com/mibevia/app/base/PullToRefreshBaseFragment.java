/*
 * Fragment version of the pull-to-refresh base, which binds its list view lazily so the binding
 * survives view recreation. bind attaches the internal adapter and refresh listener once per view;
 * onDestroyView forgets the view, and the next onViewCreated or refreshData binds the new one.
 * Pull-down calls loadInitialItems and pull-up calls loadMoreItems, and their results come back
 * through refreshData or loadMoreData.
 */
package com.mibevia.app.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class PullToRefreshBaseFragment extends BaseMinXinFragment {
    /**
     * Kept across view destruction, so a recreated view shows the last items at once.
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
            // The three-argument call resolves to the abstract varargs getView below, not to
            // Fragment's no-argument getView.
            return PullToRefreshBaseFragment.this.getView(position, convertView, parent);
        }
    };

    public abstract PullToRefreshAdapterViewBase getRefreshView();

    public abstract void onFirstLoad();

    protected abstract View getView(int position, View convertView, ViewGroup parent, Objects... args);

    protected abstract void loadInitialItems();

    protected abstract void loadMoreItems();

    @SuppressWarnings("unchecked")
    private void bind() {
        // A non-null refreshView means the current view is already wired up, so repeated calls do
        // nothing.
        if (refreshView != null) {
            return;
        }
        refreshView = getRefreshView();
        refreshView.setAdapter(adapter);
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase view) {
                loadInitialItems();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase view) {
                loadMoreItems();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bind();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        refreshView = null;
    }

    protected void refreshData(List<?> list, boolean hasMore) {
        bind();
        items = list;
        adapter.notifyDataSetChanged();
        refreshView.onRefreshComplete();
        refreshView.setMode(hasMore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
    }

    protected void loadMoreData(List<?> list, int total) {
        // Example: 20 of 45 keeps pull-up on; 45 of 45 switches to pull-down only.
        refreshData(list, list.size() < total);
    }
}
