/*
 * Hosts the fragment refresh demo layout under a back-enabled top bar titled Fragment Demo, and
 * loads no data of its own.
 */
package com.mibevia.app.activity;

import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;

public class PullToRefreshDemoFragmentActivity extends BaseMXActivity {

    @Override
    public int setLayoutResId() {
        return R.layout.demo_refresh_fragment;
    }

    @Override
    public void initView() {
        setTitleBackEnable().setDefaultAccountCenterStyleTopBar()
            .setTitleMiddleText("Fragment Demo");
    }

    @Override
    public void loadData() {
    }
}
