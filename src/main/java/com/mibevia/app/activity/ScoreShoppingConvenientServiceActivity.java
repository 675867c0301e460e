/*
 * Shows a fixed layout under the account-center style top bar with a constant title; loadData
 * fetches nothing.
 */
package com.mibevia.app.activity;

import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;

/**
 * 积分商城:便民服务
 */

public class ScoreShoppingConvenientServiceActivity extends BaseMXActivity {

    @Override
    public int setLayoutResId() {
        return R.layout.score_shopping_convenient_service;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("便民服务");
    }

    @Override
    public void loadData() {

    }
}
