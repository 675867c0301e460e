/*
 * Verifies a phone number by SMS code and then records it as an authentication entry for the
 * logged-in user. The get-code button validates the number, requests a code and, on confirmed
 * success, starts a 120-second countdown on that button. Submit validates the number and the code
 * and asks the server to check them. Only a confirmed match leads to submitAuthInfo, which posts
 * the number as JSON and opens PhoneAuthInfoActivity. phoneNumber is read from the field again on
 * each click, so the number checked and recorded is whatever the field holds at submit time.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.AddAuthInfoReq;
import com.mibevia.app.beans.request.CheckIdenfiyCodeReq;
import com.mibevia.app.beans.request.GetIdenfiyCodeReq;
import com.mibevia.app.beans.response.AddAuthInfoResp;
import com.mibevia.app.beans.response.CheckIdenfiyCodeResp;
import com.mibevia.app.beans.response.GetIdenfiyCodeResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AmountUtils;
import com.mibevia.app.utils.SendCodeTimer;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneAuthActivity extends BaseMXActivity {
	@ViewInject(R.id.et_phone_number)
	private EditText phoneInput;
	@ViewInject(R.id.et_identify_code)
	private EditText codeInput;
	@ViewInject(R.id.bt_get_identify_code)
	private Button getCodeButton;
	/**
	 * A new timer is created on each successful code request and bound to getCodeButton.
	 */
	private SendCodeTimer countDownTimer;
	private String phoneNumber;
	/**
	 * Taken from the "from_place" extra; submitAuthInfo compares it with "1" after a successful
	 * authentication.
	 */
	private String fromPlace;

	@Override
	public int setLayoutResId() {
		return R.layout.phone_auth_activity;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("手机认证");
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			fromPlace = extras.getString("from_place");
		}
	}

	@Override
	public void loadData() {

	}

	@Override
	@OnClick({R.id.bt_get_identify_code, R.id.bt_submit})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_submit:
				// The code and number are taken from the fields at click time, not from the
				// earlier get-code request.
				String identifyCode = codeInput.getText().toString();
				phoneNumber = phoneInput.getText().toString();
				verifyIdentifyCode(identifyCode);
				break;
			case R.id.bt_get_identify_code:
				phoneNumber = phoneInput.getText().toString();
				requestIdentifyCode();
				break;
		}

	}

	private void requestIdentifyCode() {
		final GetIdenfiyCodeReq req = new GetIdenfiyCodeReq();
		// An invalid number ends here with a toast, and no request is sent.
		if (!AmountUtils.isMobilePhone(phoneNumber)) {
			showShortToast("请输入正确的手机号");
		} else {
			req.mobilePhone = phoneNumber;
			ApiClient.getInstance().getIdentifyingCode(req, new JsonResponseCallback<GetIdenfiyCodeResp>(GetIdenfiyCodeResp.class) {
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					// Both callbacks dismiss any loading indicator before reporting, so it never
					// stays on screen.
					LoadingHelper.dismissLoading();
					showNoNetWorkToast();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, GetIdenfiyCodeResp response) {
					LoadingHelper.dismissLoading();
					// The outer result "1" means the request was processed, and the inner
					// data.result "1" means the SMS was sent; only that case starts the countdown.
					if ("1".equalsIgnoreCase(response.result)) {
						if ("1".equalsIgnoreCase(response.data.result)) {
							showLongToast("验证码短信已发送，请在有效期内完成操作");
							startCountDown();
						} else {
							showLongToast(response.data.Msg);
						}
					} else {
						showLongToast("服务器忙！");
					}
				}

			});

		}
	}

	private void startCountDown() {
		// 120000 ms total with 1000 ms ticks gives 120 updates on the button. The button is
		// disabled first, so no second request can be made while counting; this class never
		// re-enables it.
		countDownTimer = new SendCodeTimer(120000, 1000, getCodeButton);
		getCodeButton.setEnabled(false);
		countDownTimer.start();
	}


	private void verifyIdentifyCode(String code) {
		CheckIdenfiyCodeReq req = new CheckIdenfiyCodeReq();
		// The number is checked again because the field may have been edited after the code was
		// sent.
		if (StringUtils.isEmpty((CharSequence) phoneNumber) || !AmountUtils.isMobilePhone(phoneNumber)) {
			showShortToast("请输入正确的手机号");
			return;
		}
		// An empty code is caught locally, and no check request is made.
		if (StringUtils.isEmpty((CharSequence) code)) {
			showShortToast("请输入验证码");
		} else {
			req.mobilePhone = phoneNumber;
			req.content = code;
			ApiClient.getInstance().checkIdentifyingCode(req, new JsonResponseCallback<CheckIdenfiyCodeResp>(CheckIdenfiyCodeResp.class) {
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					showNoNetWorkToast();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, CheckIdenfiyCodeResp response) {
					if ("1".equalsIgnoreCase(response.result)) {
						// Only a server-confirmed code match continues to recording the
						// authentication; otherwise the server's message is shown.
						if ("1".equalsIgnoreCase(response.data.result)) {
							submitAuthInfo();
						} else {
							showLongToast(response.data.Msg);
						}
					} else {
						showLongToast("服务器忙！");
					}
				}

			});
		}
	}

	protected void submitAuthInfo() {
		// Builds {"phoneNo":{"name":"phoneNo","chinese":<fixed label>,"value":<number>}}, and this
		// string becomes req.otherInfo.
		JSONObject phoneNo = new JSONObject();
		JSONObject one = new JSONObject();

		try {
			one.put("name", "phoneNo");
			one.put("chinese", "姓名");
			one.put("value", phoneNumber);
			phoneNo.put("phoneNo", one);

		} catch (JSONException e) {
			// If a put fails, the stack trace is printed and the partly built object is still
			// sent.
			e.printStackTrace();
		}
		AddAuthInfoReq req = new AddAuthInfoReq();
		req.userId = app.getLoginUserId();
		// status and verifiedId are fixed string values sent with every request from this screen.
		req.status = "1";
		req.verifiedId = "1";
		req.otherInfo = phoneNo.toString();

        ApiClient.getInstance().addAuthInfo(req, new JsonResponseCallback<AddAuthInfoResp>(AddAuthInfoResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, AddAuthInfoResp response) {
                if (response != null) {
                    // Success is judged only by the numeric data.result being 1; the outer result
                    // is not checked here.
                    if (1 == response.data.result) {
                        // When fromPlace is "1", finish() is called at once; the rest of this
                        // block still runs, showing the toast and starting the info screen.
                        if ("1".equals(fromPlace)) finish();
                        LoadingHelper.dismissLoading();
                        showShortToast("认证成功");
                        Bundle bundle = new Bundle();
                        bundle.putString("number", phoneNumber);
                        // The number is passed under "number", but PhoneAuthInfoActivity loads its
                        // displayed number from findUser instead.
                        PhoneAuthActivity.this.startActivity(PhoneAuthInfoActivity.class, bundle);
                        PhoneAuthActivity.this.finish();
                    } else {
                        LoadingHelper.dismissLoading();
                        // Shows the response's errorMsg when data.result is anything but 1.
                        showShortToast(response.errorMsg);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LoadingHelper.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }
}
