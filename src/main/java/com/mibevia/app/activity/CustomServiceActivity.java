/*
 * Customer-service hub. The top bar's phone icon opens the hotline dialog, and each resume picks
 * the logo from the shared unread count. loadData fills in the latest message, and tapping the
 * online row starts a RongIM customer-service chat.
 */
package com.mibevia.app.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.BaseMXLoginCheckActivity;
import com.mibevia.app.utils.AppState;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.utils.MessageManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomServiceActivity extends BaseMXLoginCheckActivity {

	@Override
	public void initView() {

		setTopbarBackgroundColor(getResources().getColor(R.color.account_center_bg_orange))
		.setTitleLeftDrawable(R.drawable.nav_back_white)
		.setTitleMiddleText("咨询客服", new BaseMXActivity.MiddleClickListener[0])
		.setTitleMiddleTextColor(Color.WHITE)
		.setTitleRightDrawable(R.drawable.custom_service_phone,new BaseMXActivity.RightClickListener() {

			@Override
			public void onRightClick() {

				notePointUmeng("kf_01_02_02_01");
				dialService();
			}
		});
	}

	@ViewInject(R.id.iv_icon)
	private ImageView iconView;
	@ViewInject(R.id.tv_date)
	private TextView dateText;
	@ViewInject(R.id.tv_latest_msg)
	private TextView latestMsgText;

	@Override
	protected void onResume() {
		super.onResume();
		MessageManager.refreshUnreadCount();
		// The logo follows AppState.unreadMsgCount as read right after
		// MessageManager.refreshUnreadCount(). Any positive count shows the has-message image.
		if (AppState.unreadMsgCount>0) {
			iconView.setImageResource(R.drawable.custom_service_logo_has_msg);
		}else{
			iconView.setImageResource(R.drawable.custom_service_logo_no_msg);
		}
		// Until a message arrives the date shows today, formatted with a two-digit year.
		dateText.setText(new SimpleDateFormat("yy-MM-dd")
		.format(new Date()));
	}

	@Override
	public void loadData() {
		MessageManager.getLatestMessage(new MessageManager.MessageListener() {

			@Override
			public void onUnreadCountChanged(int unReadMsgCount) {
			}

			@Override
			public void onLatestMessage(MessageManager.MessageItem msg) {
				// Empty content leaves the previous text in place. The date is replaced with the
				// message time, which is read as epoch milliseconds.
				if (!TextUtils.isEmpty(msg.content)) {
					latestMsgText.setText(msg.content);
				}
				dateText.setText(new SimpleDateFormat("yy-MM-dd")
				.format(new Date(msg.time)));
			}
			@Override
			public void onMessageReceived(Message rcMsg) {}
		});
	}

	@Override
	public int setLayoutResId() {
		return R.layout.activity_custom_service;
	}

	@OnClick({R.id.rl_browse_online_customer})
	@Override
	public void onClick(View v) {
		// Without an IM instance or client the chat cannot start, so only a toast is shown.
		if (RongIM.getInstance() == null
				|| RongIM.getInstance().getRongIMClient() == null) {
			showShortToast("当前网络正在开小差，请稍后再试...");
		} else {
			// Opening the chat counts as reading the messages, so the shared count and the logo
			// are reset first.
			AppState.unreadMsgCount=0;
			iconView.setImageResource(R.drawable.custom_service_logo_no_msg);
			RongIM.getInstance().startCustomerServiceChat(context,
					"YOUR_CUSTOMER_SERVICE_ID", "hello");

			notePointUmeng("kf_01_01_01_01");
		}
	}

	private void dialService() {
		DialogUtils.showHotlineDialog(context, false);
	}
}
