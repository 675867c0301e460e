/*
 * Fragment counterpart of the common-frame activity: onCreateView inflates the shared frame, binds
 * its bar and container, inflates and binds the subclass layout into the container, hides the bar,
 * then calls initView. The frame view is what the fragment returns.
 */
package com.mibevia.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;

public abstract class BaseMXFragment extends BaseMinXinFragment {

    /**
     * 顶部标题
     */
    @ViewInject(R.id.user_center_rl_title)
    public View titleBar;
    @ViewInject(R.id.iv_topbar_left)
    public ImageView titleLeftIcon;
    @ViewInject(R.id.tv_topbar_title)
    public TextView titleText;
    @ViewInject(R.id.tv_topbar_right)
    public TextView titleRightText;
    @ViewInject(R.id.iv_topbar_right)
    public ImageView titleRightIcon;

    @ViewInject(R.id.content_main)
    public ViewGroup contentContainer;

    /**
     * 隐藏标题栏的所有控件
     */
    protected void hideTitleBar() {
        // Hiding titleBar alone hides the whole bar, so a subclass that shows a child must also
        // make titleBar visible.
        titleBar.setVisibility(View.GONE);
        titleLeftIcon.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        titleRightText.setVisibility(View.GONE);
        titleRightIcon.setVisibility(View.GONE);
    }

    /**
     * 子类返回内容布局的资源Id
     *
     * @return
     */
    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.activity_common_main, null);
        // Binds the bar and container fields; fields inside the content layout need the separate
        // inject below.
        ViewUtils.inject(this, fragmentView);

        // The return value of getLayoutId is inflated here, so it must be a layout resource id.
        contentView = inflater.inflate(getLayoutId(), null);
        ViewUtils.inject(this, contentView);// 特别注意这里一定要加不然注解事件无效

        contentContainer.removeAllViews();
        contentContainer.addView(contentView);
        // The bar is hidden before initView so a subclass can show parts of it again there.
        hideTitleBar();
        initView();
        return fragmentView;
    }


}
