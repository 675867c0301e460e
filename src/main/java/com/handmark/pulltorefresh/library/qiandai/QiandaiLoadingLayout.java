/*
 * Adapts MXLoadingView to the BaseLoadingLayout callbacks. The pull scale is forwarded as a
 * percentage, and both the pull-to-refresh and refreshing callbacks start the refresh animation.
 * The release and reset callbacks only print a log line.
 */
package com.handmark.pulltorefresh.library.qiandai;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

@SuppressLint("ViewConstructor")
public class QiandaiLoadingLayout extends BaseLoadingLayout {


	
	/**
	 * The header image is hidden and the loading view shown, so only the custom animation appears.
	 */
	public QiandaiLoadingLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs, false);

		headerImage.setVisibility(View.INVISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.fill_qiandai;
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {

	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
		System.out.println(scaleOfLayout+"------------------");
		// A scaleOfLayout of 0.75 becomes 75 percent, which MXLoadingView maps to offset 50; a
		// value of 1.0 or more reaches full offset.
		loadingView.onPullProgress((int)(scaleOfLayout*100));
	}

	@Override
	protected void pullToRefreshImpl() {
		loadingView.startRefresh();
		System.out.println("pullToRefreshImpl------------------");
	}

	@Override
	protected void refreshingImpl() {
		// Also called from pullToRefreshImpl; a second call does not start a duplicate loop
		// because startRefresh checks refreshSent.
		loadingView.startRefresh();
		System.out.println("refreshingImpl------------------");
	}

	@Override
	protected void releaseToRefreshImpl() {
		System.out.println("releaseToRefreshImpl------------------");
	}

	@Override
	protected void resetImpl() {
		System.out.println("resetImpl------------------");
	}

}
