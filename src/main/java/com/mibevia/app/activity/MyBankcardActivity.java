/*
 * Shows the user's bank card screen with a fixed title, and tapping the change-card button opens
 * the hotline dialog from DialogUtils.
 */
package com.mibevia.app.activity;

import android.view.View;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.utils.DialogUtils;

public class MyBankcardActivity extends BaseMXActivity {
    @Override
    public int setLayoutResId() {
        return R.layout.my_bankcard_activity;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("我的银行卡");
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.bt_change_card})
    @Override
    public void onClick(View view) {
        // The base class's onClick runs first for every click, before the change-card case is
        // checked.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bt_change_card:
                showChangeCardDialog();
                break;
            default:
                break;
        }
    }

    /**
     *显示换卡的对话框
     */
    private void showChangeCardDialog() {

        DialogUtils.showHotlineDialog(context, false);
    }
}
