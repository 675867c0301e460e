/*
 * Lets the user set a new payment password by typing it twice into a grid input and then
 * submitting it. The step field drives the flow: onInputFinish stores the entry in firstPwd at
 * step 0 or in secondPwd at step 1. The button press either moves on to the confirm step or
 * compares the two entries. Matching entries go to submitNewPayPwd, which encodes them and calls
 * the change-password API. A mismatch or a rejected request sends the screen back to step 0
 * through resetInput.
 */
package com.mibevia.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.PasswordEncoder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.ChangePayPwdReq;
import com.mibevia.app.beans.response.ChangePayPwdResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.view.gridpasswordview.GridPasswordView;

import cz.msebera.android.httpclient.Header;

public class ResetPayPwdActivity extends BaseMXActivity {

	@ViewInject(R.id.gpv_normal)
	private GridPasswordView gridPasswordView;
	@ViewInject(R.id.tv_paypwd)
	private TextView tipText;
	@ViewInject(R.id.bt_paypwd1)
	private TextView nextButton;

	// 0 while the new password is entered, 1 while it is confirmed
	private int step = 0;
	private String firstPwd;
	private String secondPwd;
	/**
	 * Filled from the starting intent's extras; it stays null when no extras were passed.
	 */
	private String updateActivity;

	@Override
	public int setLayoutResId() {
		return R.layout.setting_pay_pwd;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("重置交易密码", new MiddleClickListener[0]);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			updateActivity = extras.getString("updateActivity");
		}
		tipText.setText("请输入新的交易密码");
		// The button stays disabled until the grid reports a complete entry.
		nextButton.setEnabled(false);
		nextButton.setBackgroundResource(R.drawable.paypwd_btn_bg);
		gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.PasswordChangeListener() {
			@Override
			public void onTextChanged(String s) {
				// Any edit disables the button again, so a press only acts on a finished entry.
				nextButton.setEnabled(false);
				nextButton.setBackgroundResource(R.drawable.paypwd_btn_bg);
			}

			@Override
			public void onInputFinish(String s) {
				nextButton.setEnabled(true);
				nextButton.setBackgroundResource(R.drawable.paypwd_btn_bg_pro);

				// The finished entry is saved in the slot for the current step; typing again
				// overwrites it.
				if (0 == step) {
					firstPwd = gridPasswordView.getPassWord();
				} else {
					secondPwd = gridPasswordView.getPassWord();
				}
			}
		});
	}

	@Override
	public void loadData() {

	}

	@Override
	@OnClick({R.id.bt_paypwd1})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.bt_paypwd1:
				if (0 == step) {
					// Clears the grid for the confirmation entry while firstPwd keeps the first
					// value.
					gridPasswordView.clearPassword();
					nextButton.setText("完 成");
					nextButton.setEnabled(false);
					nextButton.setBackgroundResource(R.drawable.paypwd_btn_bg);
					tipText.setText("请再次输入交易密码");
					++step;
				} else {
					// On a mismatch the user starts over from the first entry.
					if (!firstPwd.equals(secondPwd)) {
						DialogUtils.showSingleConfirmSimple(context, "两次输入不一致", null);
						resetInput();
						return;
					}
					submitNewPayPwd();
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Returns every control and the step to their initial state, so both entries must be typed
	 * again.
	 */
	final void resetInput() {
		nextButton.setText("下一步");
		nextButton.setBackgroundResource(R.drawable.paypwd_btn_bg);
		nextButton.setEnabled(false);
		gridPasswordView.clearPassword();
		tipText.setText("请输入新的交易密码");
		step = 0;
	}

	private void submitNewPayPwd() {
		LoadingHelper.show(this);
		ChangePayPwdReq req = new ChangePayPwdReq();
		// the value passed in by the caller is sent as the old password
		req.oldPayPassword = PasswordEncoder.encode(updateActivity);
		req.isEncode = "2";
		req.payPassword = PasswordEncoder.encode(secondPwd);
		req.typeCode = "2";
		req.userId = app.getLoginUserId();
		ApiClient.getInstance().changePayPassword(req,new JsonResponseCallback<ChangePayPwdResp>(ChangePayPwdResp.class) {
					@Override
					public void onFailure(int statusCode, Header[] headers, String message, Throwable throwable) {
						LoadingHelper.dismiss();
						showNoNetWorkToast();
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers, ChangePayPwdResp resp) {
						LoadingHelper.dismiss();
						// A null response is treated like a network failure, and a non-"1" result
						// shows the server's error message; both restart input.
						if (resp == null || !"1".equalsIgnoreCase(resp.result)) {
							if (resp == null) showNoNetWorkToast(); else showShortToast(resp.errorMsg);
							resetInput();
							return;
						}
						// The outer result only reports that the call succeeded; the inner
						// data.result decides whether the password changed, and only that path
						// closes the screen once the dialog is confirmed.
						if ("1".equalsIgnoreCase(resp.data.result)) {
							DialogUtils.showSimpleConfirmDialog(context, "交易密码设置成功", new DialogUtils.DialogClickListener() {
								@Override
								public void onPrimaryClick(android.app.Dialog dialog, View view) {
									ResetPayPwdActivity.this.finish();
								}
							});
						} else {
							// A timed dialog shows the server's message and input restarts from
							// the first entry.
							DialogUtils.showTimedDialog((Activity) context, resp.data.msg, (DialogUtils.TimeoutListener) null);
							resetInput();
						}
					}
				});
	}
}
