/*
 * Invitation screen with two rows. One opens a web view of AppState.switchH5Url with an invite
 * action bar at its bottom, and the other opens FindFriendIncomeActivity. Each tap records an
 * analytics point before it navigates.
 */
package com.mibevia.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.actions.InviteBottomAction;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.utils.AppState;
import com.mibevia.consume.beans.bean.WebViewData;

import java.io.Serializable;

public class AddFriendActivity extends BaseMXActivity implements Serializable {
	
	@ViewInject(R.id.rl_invite)
	private RelativeLayout rl_invite;
	@ViewInject(R.id.rl_friend_contribution)
	private RelativeLayout rl_friend_contribution;

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar()
				.setTitleMiddleText("邀请好友");
	}
	
	@Override
	public void loadData() {
		
	}

	public void init() {

	}

	@Override
	public int setLayoutResId() {
		return R.layout.add_friend_activity;
	}

    @Override
    @OnClick({
        R.id.rl_invite, R.id.rl_friend_contribution })
    public void onClick(View view) {
        switch (view.getId()) {

        case R.id.rl_invite:
            notePointUmeng("yq_01_01_01_01");
            // The intent is built on the application context and carries FLAG_ACTIVITY_NEW_TASK,
            // which Android requires when an activity is started from a non-activity context.
            Intent intent = new Intent(MinxinApplication.getInstance2().getApplicationContext(), WebViewActivity.class);
            WebViewData webViewData = new WebViewData(AppState.switchH5Url);
            // The bottom bar travels inside the serialized WebViewData under the "data" extra.
            webViewData.setBottomAction(new InviteBottomAction("立邀好友  即享奖励"));
            intent.putExtra("data", webViewData);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            break;
        case R.id.rl_friend_contribution:

            notePointUmeng("yq_01_02_01_01");
            startActivity(FindFriendIncomeActivity.class);
            break;
        }
    }


}
