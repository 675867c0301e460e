/*
 * Shows a transparent guide screen prompting the user to change the trade password. Opening it
 * records the user id in a preference. OK logs an event, clears AppState.showTradeCodeGuide and
 * opens UpdatePayPwdActivity, while close only logs an event.
 */
package com.mibevia.app.activity;

import android.view.View;
import android.widget.ImageView;

import com.app.mobile.base.util.PreferenceUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.utils.AppState;
import com.mibevia.app.utils.EventTracker;

public class TradeCodeGuideActivity extends BaseMXActivity {
    @ViewInject(R.id.iv_close)
    private ImageView closeIcon;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_trade_code_guide;
    }

    @Override
    public void initView() {
        setActivityTransparent();
        closeIcon.setVisibility(View.VISIBLE);
        // The key is prefixed with the app version name, so each version keeps its own list. Ids
        // are appended with "#", e.g. "" becomes "#42" for user 42, and each open appends again.
        String userIds = PreferenceUtil.getString(context, MinxinApplication.getInstance().getVersionName() + "_payPwdModifiedUserIds", "");
        PreferenceUtil.putString(context, MinxinApplication.getInstance().getVersionName() + "_payPwdModifiedUserIds", userIds + "#" + app.getLoginUserId());
    }

    @Override
    public void loadData() {

    }

    @Override
    @OnClick({R.id.btn_ok, R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                EventTracker.onEvent(this, "yd_01_01_01_01");
                AppState.showTradeCodeGuide = false;
                startActivity(UpdatePayPwdActivity.class);
                finish();
                break;
            case R.id.iv_close:
                EventTracker.onEvent(this, "yd_01_02_01_01");
                finish();
                break;
        }
    }

}
