/*
 * Shows the page that follows a successful real-name verification. It loads no data, and both the
 * top-bar back icon and the done button simply close it.
 */
package com.mibevia.app.activity;

import android.view.View;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;

/**
 * 实名认证成功页面
 */
public class RealNameSucceedActivity extends BaseMXActivity {

    @Override
    public int setLayoutResId() {
        return R.layout.rname_succeed_activity;
    }

    @Override
    public void initView() {
       setDefaultAccountCenterStyleTopBar().setTitleMiddleText("实名认证");
    }

    @Override
    public void loadData() {

    }

    @Override
    @OnClick({R.id.iv_topbar_left,R.id.bt_succeed})
    public void onClick(View v) {
          // The back and done cases fall through to the same finish call.
          switch (v.getId()){
              case R.id.iv_topbar_left: //返回
              case R.id.bt_succeed:   // 完成
                   finish();
                   break;
              default:
                    break;
          }
    }
}
