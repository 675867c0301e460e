/*
 * Serves as a sample screen for PullToRefreshBaseFragment, backing a PullToRefreshListView with a
 * list of strings. The first load fills 20 numbered items through refreshData. Each load-more
 * appends one timestamped item and hands the list to loadMoreData. getView renders each string as
 * a new large TextView.
 */
package com.mibevia.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.base.PullToRefreshBaseFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

// Test pull-to-refresh

public class PullToRefreshDemoFragment extends PullToRefreshBaseFragment {

    @ViewInject(R.id.listView)
    PullToRefreshListView listView;


    /**
     * Tells the base class which widget to drive for refresh and load-more.
     */
    @Override
    public com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase getRefreshView() {
        return listView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        rootView = inflater.inflate(R.layout.demo_refresh, container, false);
        ViewUtils.inject(this, rootView);

        // Items are loaded right after injection so listView is set before the base class uses it.
        onFirstLoad();
        return rootView;
    }

    @Override
    public void onFirstLoad() {
        loadInitialItems();
    }

    List<String> items = new ArrayList<>();

    @Override
    protected View getView(int position, View view, ViewGroup parent, Objects... args) {
        // A new TextView is built on every call; the recycled view argument is not reused.
        TextView tv = new TextView(activity);
        tv.setText(items.get(position));
        tv.setTextSize(26);
        return tv;
    }

    @Override
    protected void loadInitialItems() {
        // Clearing first makes each refresh yield exactly items 0 through 19 instead of appending.
        items.clear();
        for (int i = 0; i < 20; ++i) items.add("item " + i);
        refreshData(items, true);
    }

    @Override
    protected void loadMoreItems() {
        Date d = new Date();
        items.add("item " + d.toLocaleString());
        loadMoreData(items, 23);
    }
}
