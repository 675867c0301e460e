// Stand-in for the SwipeMenuListView library (not served by any registry): only the members this app calls.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    private static final int PAGE_SIZE = 10;
    private static final int IDLE = 0, SWIPE = 1, PULL = 2, SCROLL = 3, BLOCKED = 4;
    private final LinearLayout header;
    private final TextView headerText;
    private final TextView footerText;
    private final int headerHeight;
    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;
    private OnScrollListener userScrollListener;
    private SwipeMenuLayout touchedRow;
    private SwipeMenuLayout openRow;
    private int state;
    private int startScrollX;
    private int pull;
    private float downX;
    private float downY;
    private boolean refreshing;
    private boolean loading;
    private boolean loadFull;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        header.setPadding(0, -headerHeight, 0, 0);
        addHeaderView(header, null, false);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        addFooterView(footerText, null, false);
        updateFooter();
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    maybeLoad();
                }
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, first, visible, total);
                }
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
        updateFooter();
    }

    public void onRefreshComplete() {
        refreshing = false;
        setPull(0);
    }

    public void onLoadComplete() {
        loading = false;
        updateFooter();
    }

    public void setResultSize(int resultSize) {
        loadFull = resultSize < PAGE_SIZE;
        loading = false;
        updateFooter();
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        userScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                state = IDLE;
                touchedRow = rowAt(ev.getX(), ev.getY());
                if (openRow != null) {
                    if (openRow == touchedRow && openRow.inMenu(ev.getX() - openRow.getLeft())) {
                        break;
                    }
                    openRow.close(true);
                    openRow = null;
                    state = BLOCKED;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == BLOCKED) {
                    return true;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (state == IDLE) {
                    if (-dx > touchSlop && -dx > Math.abs(dy) && touchedRow != null && touchedRow.hasMenu()) {
                        state = SWIPE;
                        startScrollX = touchedRow.getScrollX();
                        downX = ev.getX();
                        takeOver(ev);
                    } else if (dy > touchSlop && dy > Math.abs(dx) && onRefreshListener != null && !refreshing && atTop()) {
                        state = PULL;
                        downY = ev.getY();
                        takeOver(ev);
                    } else if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        state = SCROLL;
                    }
                }
                if (state == SWIPE) {
                    touchedRow.swipeTo(startScrollX + (int) (downX - ev.getX()));
                    return true;
                }
                if (state == PULL) {
                    setPull((int) Math.max(0, (ev.getY() - downY) / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int s = state;
                state = IDLE;
                if (s == BLOCKED) {
                    return true;
                }
                if (s == SWIPE) {
                    if (touchedRow.settle()) {
                        openRow = touchedRow;
                    }
                    return true;
                }
                if (s == PULL) {
                    release();
                    return true;
                }
                boolean handled = super.dispatchTouchEvent(ev);
                if (s == SCROLL) {
                    maybeLoad();
                }
                return handled;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    void onMenuItemClick(SwipeMenuLayout row, int index) {
        row.close(true);
        if (openRow == row) {
            openRow = null;
        }
        if (onMenuItemClickListener != null) {
            onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        }
    }

    private void takeOver(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        View v = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        return v instanceof SwipeMenuLayout ? (SwipeMenuLayout) v : null;
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    private void setPull(int distance) {
        pull = distance;
        header.setPadding(0, distance - headerHeight, 0, 0);
        headerText.setText(distance >= headerHeight ? "松开刷新" : "下拉刷新");
    }

    private void release() {
        if (pull >= headerHeight) {
            refreshing = true;
            header.setPadding(0, 0, 0, 0);
            headerText.setText("正在刷新...");
            onRefreshListener.onRefresh();
        } else {
            setPull(0);
        }
    }

    private void maybeLoad() {
        if (onLoadListener != null && !loading && !loadFull && !refreshing
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() == getCount() - 1) {
            loading = true;
            updateFooter();
            onLoadListener.onLoad();
        }
    }

    private void updateFooter() {
        footerText.setText(onLoadListener == null ? "" : loading ? "正在加载..." : loadFull ? "没有更多了" : "上拉加载更多");
    }

    private final class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null) {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new SwipeMenuLayout(content, menu, SwipeMenuListView.this);
            } else {
                row.setContent(content);
                if (row.position != position) {
                    row.close(false);
                }
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
