/*
 * Shows the logged-in user's phone number in masked form, along with fixed help text, a
 * service-phone call action and an email copy action. initView fills five text views from string
 * resources through FormatUtils.formatText and underlines the email label. loadData then requests
 * the user record through findUser and masks the number. The masked value is also stored in the
 * shared AppState.maskedPhone for other code to read.
 */
package com.mibevia.app.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.FormatUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.beans.request.FindUserReq;
import com.mibevia.app.beans.response.FindUserResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AppState;

import cz.msebera.android.httpclient.Header;

public class PhoneAuthInfoActivity extends BaseMXActivity {
	@ViewInject(R.id.tv_phone_namber_auth)
	private TextView phoneNumberText;
	@ViewInject(R.id.authPhone1)
	private TextView firstPhoneText;
	@ViewInject(R.id.authPhone2)
	private TextView secondPhoneText;
	@ViewInject(R.id.authPhone3)
	private TextView thirdPhoneText;
	@ViewInject(R.id.authPhone4)
	private TextView fourthPhoneText;
	@ViewInject(R.id.authPhone5)
	private TextView fifthPhoneText;
	@ViewInject(R.id.text_email)
	private TextView emailText;

	@Override
	public int setLayoutResId() {
		return R.layout.phone_auth_info_activity;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("手机认证");
		firstPhoneText.setText(FormatUtils.formatText(getString(R.string.auth_phone2)));
		secondPhoneText.setText(FormatUtils.formatText(getString(R.string.auth_phone3)));
		thirdPhoneText.setText(FormatUtils.formatText(getString(R.string.auth_phone6)));
		fourthPhoneText.setText(FormatUtils.formatText(getString(R.string.auth_phone4)));
		fifthPhoneText.setText(FormatUtils.formatText(getString(R.string.auth_phone5)));

		// setFlags replaces the paint's whole flag set with underline alone, rather than adding
		// underline to the flags already set.
		emailText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	public void loadData() {
		loadMaskedPhone();
	}

	@Override
	@OnClick({R.id.text_service_phone, R.id.text_email})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.text_service_phone:
				Intent intent = new Intent();
				// ACTION_CALL places the call directly instead of opening the dialer, which needs
				// the CALL_PHONE permission.
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:400-000-0000"));
				PhoneAuthInfoActivity.this.startActivity(intent);
				break;
			case R.id.text_email:
				FormatUtils.copyToClipboard("contact@support.example", PhoneAuthInfoActivity.this);
				// The toast text is read back from the clipboard, so it shows what the clipboard
				// actually holds after the copy.
				showShortToast("已复制" + FormatUtils.getClipboardText(this));
				break;
		}
	}

	private void loadMaskedPhone() {
		FindUserReq req = new FindUserReq();
		req.userId = app.getLoginUserId();
		ApiClient.getInstance().findUser(req, new JsonResponseCallback<FindUserResp>(FindUserResp.class) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, FindUserResp response) {
				if (response.data != null) {
					String phone = "";
					// Only numbers longer than 7 characters are masked: characters 0 to 2 and 7
					// onward are kept, and 3 to 6 become "****". For example, 12345678901 becomes
					// 123****8901.
					if (response.data.mobilePhone != null && response.data.mobilePhone.length() > 7) {
						phone = new StringBuffer().append(response.data.mobilePhone
								.substring(0, 3)).append("****")
								.append(response.data.mobilePhone.substring(7)).toString();
						// AppState is updated only when masking happened; a null or short number
						// leaves the earlier value in place.
						AppState.maskedPhone = phone;
					}
					// A null or short number shows an empty label.
					phoneNumberText.setText(phone);
				} else {
					// A response without data is reported the same way as a network failure.
					showNoNetWorkToast();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				showNoNetWorkToast();
			}
		});
	}
}
