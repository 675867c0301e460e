// Stand-in for the SwipeMenuListView library (not served by any registry): only the members this app calls.
package com.baoyz.swipemenulistview;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import java.util.List;

final class SwipeMenuLayout extends ViewGroup {
    final SwipeMenu menu;
    final LinearLayout menuView;
    View content;
    int position;
    private final OverScroller scroller;

    SwipeMenuLayout(View content, SwipeMenu menu, final SwipeMenuListView list) {
        super(list.getContext());
        this.menu = menu;
        scroller = new OverScroller(getContext());
        menuView = new LinearLayout(getContext());
        menuView.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView v = new TextView(getContext());
            v.setGravity(Gravity.CENTER);
            v.setPadding(pad, 0, pad, 0);
            v.setText(item.title);
            v.setTextColor(item.titleColor);
            v.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            v.setBackground(item.background);
            final int index = i;
            v.setOnClickListener(view -> list.onMenuItemClick(this, index));
            // An item whose width was never set wraps its title here, while the library lays each
            // item out at its stored width.
            menuView.addView(v, new LinearLayout.LayoutParams(item.width > 0 ? item.width : LayoutParams.WRAP_CONTENT,
                    item.height > 0 ? item.height : LayoutParams.MATCH_PARENT));
        }
        addView(menuView);
        setContent(content);
    }

    void setContent(View view) {
        if (content == view) {
            return;
        }
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view, 0);
    }

    boolean hasMenu() {
        return menuView.getChildCount() > 0;
    }

    int menuWidth() {
        return menuView.getMeasuredWidth();
    }

    boolean inMenu(float x) {
        return getScrollX() > 0 && x >= getWidth() - getScrollX();
    }

    void swipeTo(int x) {
        scroller.forceFinished(true);
        scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
    }

    boolean settle() {
        boolean open = getScrollX() > menuWidth() / 2;
        smoothTo(open ? menuWidth() : 0);
        return open;
    }

    void close(boolean animate) {
        if (animate) {
            smoothTo(0);
        } else {
            scroller.forceFinished(true);
            scrollTo(0, 0);
        }
    }

    private void smoothTo(int x) {
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean free = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        LayoutParams lp = content.getLayoutParams();
        content.measure(free ? widthMeasureSpec : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
        int h = content.getMeasuredHeight();
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        setMeasuredDimension(content.getMeasuredWidth(), h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        content.layout(0, 0, w, h);
        menuView.layout(w, 0, w + menuView.getMeasuredWidth(), h);
    }
}
