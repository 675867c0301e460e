// The app's own base of QiandaiLoadingLayout: a PullToRefresh loading layout that holds the MXLoadingView.
package com.handmark.pulltorefresh.library.qiandai;

import android.content.Context;
import android.content.res.TypedArray;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.MXLoadingView;

public abstract class BaseLoadingLayout extends LoadingLayout {
    protected final MXLoadingView loadingView;

    /**
     * showDefaultContent decides whether the inherited inner layout is visible; loadingView starts
     * hidden in either case.
     */
    public BaseLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs, boolean showDefaultContent) {
        super(context, mode, scrollDirection, attrs);
        loadingView = new MXLoadingView(context);
        loadingView.setVisibility(GONE);
        // Added after the inherited children and filling the whole layout, so it is drawn on top
        // when made visible.
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        innerLayout.setVisibility(showDefaultContent ? VISIBLE : GONE);
    }
}
