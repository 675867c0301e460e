/*
 * Demonstrates the pull-to-refresh base activity with a plain string list, which the base class
 * renders row by row through getItemView. Both loadData and a pull rebuild 20 items and report
 * that more exist. Each load-more appends one timestamped item and reports a total of 23.
 */
package com.mibevia.app.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.base.PullToRefreshBaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class PullToRefreshDemoActivity extends PullToRefreshBaseActivity {
    @ViewInject(R.id.listView)
    PullToRefreshListView listView;
    /**
     * refreshData clears and refills this list, while loadMoreData only appends to it, so after a
     * refresh and two load-mores it holds 22 entries.
     */
    List<String> items2 = new ArrayList<>();

    @Override
    public int setLayoutResId() {
        return R.layout.demo_refresh;
    }

    @Override
    public void loadData() {
        refreshData();
    }

    @Override
    public com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase createPullToRefreshView() {
        // The injected list view is handed to the base class as its refresh target.
        return listView;
    }

    @Override
    protected void setupViews() {
        setTitleBackEnable()
        .setDefaultAccountCenterStyleTopBar()
        .setTitleMiddleText("下拉刷新Demo");
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent, Objects... args) {
        // A new TextView is built for every row from the item at position.
        TextView textView = new TextView(context);
        textView.setText(items2.get(position));
        textView.setTextSize(26);
        return textView;
    }

    @Override
    protected void refreshData() {
        items2.clear();
        for (int i = 0; i < 20; i++) {
            items2.add("item " + i);
        }
        setItemsWithHasMore(items2, true);
    }

    @Override
    protected void loadMoreData() {
        items2.add("item " + new Date().toLocaleString());
        setItemsWithTotal(items2, 23);
    }
}
