// Stand-in for the PullToRefresh library (not served by any registry): only the members this app calls.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class LoadingLayout extends FrameLayout implements ILoadingLayout {
    protected final PullToRefreshBase.Mode mode;
    protected final PullToRefreshBase.Orientation scrollDirection;
    protected final LinearLayout innerLayout;
    protected final ImageView headerImage;
    protected final ProgressBar headerProgress;
    protected final TextView headerText;
    protected final TextView subHeaderText;
    private CharSequence pullLabel;
    /**
     * The pull, release and refreshing labels are fixed Chinese strings here, whereas the library
     * reads its default labels from its own string resources, so they follow the device language
     * there but not with this stub.
     */
    private CharSequence refreshingLabel = "正在加载...";
    private CharSequence releaseLabel;

    /**
     * The attrs array is never read in this stub. The library's loading layout takes header
     * background, text colours and other styling from these attributes, so setting them has no
     * effect here.
     */
    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context);
        this.mode = mode;
        this.scrollDirection = scrollDirection;
        boolean end = mode == PullToRefreshBase.Mode.PULL_FROM_END;
        pullLabel = end ? "上拉加载更多" : "下拉刷新";
        releaseLabel = end ? "松开加载更多" : "松开刷新";
        int iconSize = Math.round(28 * getResources().getDisplayMetrics().density);

        FrameLayout icon = new FrameLayout(context);
        headerImage = new ImageView(context);
        icon.addView(headerImage, new LayoutParams(iconSize, iconSize, Gravity.CENTER));
        headerProgress = new ProgressBar(context);
        headerProgress.setIndeterminate(true);
        headerProgress.setVisibility(GONE);
        icon.addView(headerProgress, new LayoutParams(iconSize, iconSize, Gravity.CENTER));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        headerText = new TextView(context);
        headerText.setText(pullLabel);
        texts.addView(headerText);
        subHeaderText = new TextView(context);
        subHeaderText.setTextSize(12);
        subHeaderText.setVisibility(GONE);
        texts.addView(subHeaderText);

        innerLayout = new LinearLayout(context);
        innerLayout.setGravity(Gravity.CENTER_VERTICAL);
        innerLayout.addView(icon);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = iconSize / 3;
        innerLayout.addView(texts, textParams);
        addView(innerLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        int resId = getDefaultDrawableResId();
        Drawable drawable = resId != 0 ? context.getDrawable(resId) : null;
        headerImage.setImageDrawable(drawable);
        headerImage.setVisibility(drawable != null ? VISIBLE : GONE);
        if (drawable != null) {
            onLoadingDrawableSet(drawable);
        }
    }

    public final void onPull(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    public final void pullToRefresh() {
        headerText.setText(pullLabel);
        pullToRefreshImpl();
    }

    public final void releaseToRefresh() {
        headerText.setText(releaseLabel);
        releaseToRefreshImpl();
    }

    public final void refreshing() {
        headerText.setText(refreshingLabel);
        headerProgress.setVisibility(VISIBLE);
        refreshingImpl();
    }

    public final void reset() {
        headerText.setText(pullLabel);
        headerProgress.setVisibility(GONE);
        resetImpl();
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        subHeaderText.setText(label);
        subHeaderText.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    @Override
    public void setPullLabel(CharSequence label) {
        showIfCurrent(pullLabel, label);
        pullLabel = label;
    }

    @Override
    public void setRefreshingLabel(CharSequence label) {
        showIfCurrent(refreshingLabel, label);
        refreshingLabel = label;
    }

    @Override
    public void setReleaseLabel(CharSequence label) {
        showIfCurrent(releaseLabel, label);
        releaseLabel = label;
    }

    private void showIfCurrent(CharSequence oldLabel, CharSequence newLabel) {
        if (TextUtils.equals(headerText.getText(), oldLabel)) {
            headerText.setText(newLabel);
        }
    }

    /**
     * Returns 0 here, so the base layout shows no icon. The hooks below have empty bodies, so
     * nothing animates on pull, release or refresh unless a subclass overrides them. In the
     * library this method and those hooks are abstract, and each concrete layout supplies its own
     * image and animation.
     */
    protected int getDefaultDrawableResId() {
        return 0;
    }

    protected void onLoadingDrawableSet(Drawable imageDrawable) {
    }

    protected void onPullImpl(float scaleOfLayout) {
    }

    protected void pullToRefreshImpl() {
    }

    protected void refreshingImpl() {
    }

    protected void releaseToRefreshImpl() {
    }

    protected void resetImpl() {
    }
}
