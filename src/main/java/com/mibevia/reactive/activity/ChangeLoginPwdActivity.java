/*
 * First step of changing the login password: the user proves identity with an SMS code sent to the
 * registered phone. initView looks up the phone number for the stored user name, and
 * handlePhoneNumberResponse keeps it in mobilePhone and shows it masked. The resend button
 * requests a code for that number, and on success a 120-second countdown locks the button. The OK
 * button posts the entered code; if the server accepts it, ChangeLoginPwdTwoActivity opens and
 * this screen finishes. Both the code request and the check read mobilePhone, so the lookup must
 * have succeeded first.
 */
package com.mibevia.reactive.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.CheckIdenfiyCodeReq;
import com.mibevia.app.beans.request.GetIdenfiyCodeReq;
import com.mibevia.app.beans.request.GetPhoneNumReq;
import com.mibevia.app.beans.response.CheckIdenfiyCodeResp;
import com.mibevia.app.beans.response.GetIdenfiyCodeResp;
import com.mibevia.app.beans.response.GetPhoneNumResp;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ChangeLoginPwdActivity extends BaseMXActivity {
	private String mobilePhone;
	@ViewInject(R.id.tv_phone_number) private TextView phoneNumberText;
	@ViewInject(R.id.et_auth_code) private EditText authCodeInput;
	@ViewInject(R.id.bt_reget_verification_code) private TextView getCodeButton;
	@ViewInject(R.id.ok) private Button okButton;
	private boolean canSubmit;

	@Override
	public int setLayoutResId() {
		return R.layout.update_login_pwd;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("修改登录密码");

		requestPhoneNumber();

		// Every edit of the code field updates the OK button's state and background.
		addSubscription(com.jakewharton.rxbinding.widget.RxTextView.textChanges(authCodeInput)
				.map(this::onInputChanged).subscribe());
	}

	Object onInputChanged(CharSequence text) {
		updateSubmitButton(text.toString());
		return null;
	}

	private void updateSubmitButton(String authCode) {
		if (authCode.length() > 0) {
			// Keeps the cursor at the end of the code while the field is non-empty.
			authCodeInput.setSelection(authCodeInput.getText().length());
			canSubmit = true;
			okButton.setEnabled(true);
			okButton.setBackgroundResource(R.drawable.paypwd_btn_bg_pro);
		} else {
			okButton.setBackgroundResource(R.drawable.paypwd_btn_bg);
		}
	}

	@Override
	public void loadData() {
	}

	private void requestPhoneNumber() {
		GetPhoneNumReq req = new GetPhoneNumReq();
		// The stored user name is the lookup key for the phone number.
		req.userName = app.getUserName();
		LoadingHelper.show(this);

		addSubscription(ApiClient.getService().findUserByEmailAndPhone(
				RequestBuilder.build(req, "/user/findUserByEmailandPhone.mxd"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::handlePhoneNumberResponse,
						this::onPhoneNumberError));
	}

	final void onPhoneNumberError(Throwable err) {
		showNoNetWorkToast();
		LoadingHelper.dismiss();
	}

	void handlePhoneNumberResponse(GetPhoneNumResp result) {
		LoadingHelper.dismiss();
		// When data is null nothing is stored, and mobilePhone keeps its previous value, null on
		// first load.
		if (result.data != null) {
			mobilePhone = result.data.mobilePhone;
			// Numbers longer than seven characters are masked: characters 0–2 and everything from
			// index 7 stay, indices 3–6 become ****, e.g. 12345678901 shows as 123****8901.
			if (result.data.mobilePhone.length() > 7) {
				StringBuffer phoneBuffer = new StringBuffer();
				phoneBuffer.append(result.data.mobilePhone.substring(0, 3));
				phoneBuffer.append("****");
				phoneBuffer.append(result.data.mobilePhone
						.substring(7));
				phoneNumberText.setText(
						"向" + phoneBuffer + "发送短信，请输入收到的短信验证码");
			} else {
				// Shorter numbers are shown unmasked with a format-error toast, yet mobilePhone is
				// still kept for later requests.
				phoneNumberText.setText("向" + result.data.mobilePhone
						+ "发送短信，请输入收到的短信验证码");
				showShortToast("手机号码格式错误!");
			}
		}
	}

	@Override
	@OnClick({R.id.bt_reget_verification_code, R.id.ok})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_reget_verification_code:
			requestAuthCode();
			break;

		case R.id.ok:
			verifyAuthCode();
			break;
		}
	}

	private void requestAuthCode() {
		GetIdenfiyCodeReq req = new GetIdenfiyCodeReq();
		// Uses the number from the earlier lookup; it is null if that lookup has not returned
		// data.
		req.mobilePhone = mobilePhone;
		LoadingHelper.show(this);

		addSubscription(ApiClient.getService().findPhoneCaptcha(
				RequestBuilder.build(req, "/user/findPhoneCaptcha.mxd"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::handleAuthCodeResponse,
						this::onAuthCodeError));
	}

	final void onAuthCodeError(Throwable err) {
		LoadingHelper.dismiss();
		showNoNetWorkToast();
	}

	private void verifyAuthCode() {
		String authCode = authCodeInput.getText().toString().trim();
		// Input that is empty after trimming is rejected locally without any request.
		if (authCode.isEmpty()) {
			showShortToast("请输入正确的验证码");
		} else {
			CheckIdenfiyCodeReq req = new CheckIdenfiyCodeReq();
			req.mobilePhone = mobilePhone;
			req.content = authCode;
			LoadingHelper.show(this);

			addSubscription(ApiClient.getService().provingCaptcha(
					RequestBuilder.build(req, "/user/provingCaptcha.mxd"))
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(this::handleVerifyResponse,
							this::onVerifyError));
		}
	}

	final void onVerifyError(Throwable err) {
		LoadingHelper.dismiss();
		showNoNetWorkToast();
	}

	void handleAuthCodeResponse(GetIdenfiyCodeResp result) {
		LoadingHelper.dismiss();
		if (result != null && result.data != null) {
			// Both the envelope result and data.result must be "1"; an envelope failure shows
			// errorMsg, a data failure shows data.Msg.
			if ("1".equals(result.result)) {
				if ("1".equals(result.data.result)) {
					showLongToast("验证码短信已发送，请在有效期内完成操作");
					startCountdown();
				} else {
					showLongToast(result.data.Msg);
				}
			} else {
				showLongToast(result.errorMsg);
			}
		}
	}

	private void startCountdown() {
		// Must match mInterval in updateCountdown, which derives the displayed seconds from the
		// same 120.
		final int intervalSecond = 120;

		// timer with a one-second period emits 0, 1, 2, … starting immediately; take(120)
		// completes after 120 ticks, and completion calls resetGetCodeButton.
		addSubscription(Observable.timer(0L, 1L, TimeUnit.SECONDS).take(intervalSecond)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::updateCountdown,
						ChangeLoginPwdActivity::onCountdownError,
						this::resetGetCodeButton));
	}

	void updateCountdown(Long second) {
		int mInterval = 120;
		// Tick n shows 120 - n - 1 seconds, so the text runs from 119s at tick 0 down to 0s at
		// tick 119.
		getCodeButton.setText(mInterval - second - 1 + "s");
		getCodeButton.setClickable(false);
	}

	final void resetGetCodeButton() {
		getCodeButton.setText("重新获取");
		getCodeButton.setClickable(true);
	}

	/**
	 * Timer errors are swallowed and do not call resetGetCodeButton.
	 */
	static void onCountdownError(Throwable err) {
	}

	void handleVerifyResponse(CheckIdenfiyCodeResp result) {
		LoadingHelper.dismiss();
		// Success needs both the envelope result and data.result to be "1"; otherwise data.Msg or
		// errorMsg is shown.
		if (result != null && "1".equals(result.result)) {
			if ("1".equals(result.data.result)) {
				startActivity(ChangeLoginPwdTwoActivity.class);
				// Finishing here removes this step from the back navigation of the next screen.
				finish();
			} else {
				showShortToast(result.data.Msg);
			}
		} else {
			showShortToast(result.errorMsg);
		}
	}
}
