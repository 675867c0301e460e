/*
 * Second step of changing the bank-reserved phone number: the user enters a new number, requests
 * an SMS code and submits. requestVerifyCode calls findPhoneCaptcha and, on success,
 * startCountdown ticks the code button down. OK runs checkInput, then submitVerifyCode calls
 * provingCaptcha, and a passing check in handleCheckResult chains into updatePhoneNumber and
 * updateTel. Every request and the timer are registered through addSubscription and handled on the
 * main thread. The old number arrives in the launching intent's extras and is read in initView,
 * which must run before checkInput compares against it.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.base.util.PreferenceUtil;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.CheckIdenfiyCodeReq;
import com.mibevia.app.beans.request.GetIdenfiyCodeReq;
import com.mibevia.app.beans.request.UpdatePhonenumReq;
import com.mibevia.app.beans.response.CheckIdenfiyCodeResp;
import com.mibevia.app.beans.response.GetIdenfiyCodeResp;
import com.mibevia.consume.view.CustomEditText;
import com.mibevia.deposit.beans.response.DepositRechargeInfoResp;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class UpdatePhoneNumberTwoActivity extends BaseMXActivity {

	@ViewInject(R.id.get_verify_code)
	private TextView verifyCodeButton;

	@ViewInject(R.id.et_auth_name)
	private CustomEditText phoneNumberInput;

	@ViewInject(R.id.et_verify_code)
	private CustomEditText verifyCodeInput;

	/**
	 * Current number from the intent extra "phoneNumber"; checkInput rejects a new number equal to
	 * it.
	 */
	private String mPhoneNumber;

	Bundle bundle = new Bundle();

	@Override
	public int setLayoutResId() {
		return R.layout.update_phone_number_two;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("修改银行预留手机号",
				new MiddleClickListener[0]).setTitleLeftDrawable(
				R.drawable.nav_back_white, new LeftClickListener() {

					@Override
					public void onLeftClick() {
						finish();
					}
				});
		bundle = getIntent().getExtras();
		mPhoneNumber = bundle.getString("phoneNumber");
	}

	@Override
	public void loadData() {

	}

	@Override
	@OnClick({ R.id.ok, R.id.get_verify_code })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_verify_code:
			requestVerifyCode();
			break;
		case R.id.ok:
			// OK submits only after every local check passes; a failed check shows a toast and
			// nothing is sent.
			if (checkInput()){
				submitVerifyCode();
			}
			break;
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure, each with its own toast: empty new
	 * number, then empty code, then a trimmed new number equal to mPhoneNumber. Returns true only
	 * when all three pass.
	 */
	public  boolean  checkInput(){
		boolean  result=false;
		String  verifyCode = verifyCodeInput.getText().toString().trim();
		String   phone = phoneNumberInput.getText().toString().trim();
		
		if(StringUtils.isEmpty(phone)){
			showShortToast("请输入手机号码");
 		} else if (StringUtils.isEmpty(verifyCode)){
 				showShortToast("请输入校验码");
 		} else if(phone.equals(mPhoneNumber)){
 			showShortToast("新手机号与原手机号不能相同");
  		}else {
  			result=true;
  		}
		return result;
	}

	private void requestVerifyCode() {
		String phoneNum = phoneNumberInput.getText().toString().trim();

		if (StringUtils.isEmpty(phoneNum)) {
			showShortToast("请输入手机号");
			return;
		}
		GetIdenfiyCodeReq codeReq = new GetIdenfiyCodeReq();
		codeReq.mobilePhone = phoneNum;
		// Disabled before the request so repeated taps don't send duplicates; it is re-enabled on
		// a non-"1" result, on error, or by startCountdown.
		verifyCodeButton.setClickable(false);
		addSubscription(ApiClient.getService()
				.findPhoneCaptcha(
						RequestBuilder.build(codeReq,
								"/user/findPhoneCaptcha.mxd"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(codeResult -> 
				{
					if ("1".equals(codeResult.result)) {
						// Records the send time under "open_deposit_time"; handleCheckResult sets
						// it back to 0 once the code is accepted.
						PreferenceUtil.put(UpdatePhoneNumberTwoActivity.this,
								"open_deposit_time", System.currentTimeMillis());
						// The server's validity time, parsed as an int, becomes the countdown
						// length in seconds.
						startCountdown(Integer.parseInt(codeResult.data.phoneCaptchaValidTime));
					} else {
						verifyCodeButton.setClickable(true);
					}
				}, throwable -> onRequestCodeError(throwable)));
	}
	
	final void onRequestCodeError(Throwable throwable) {
		verifyCodeButton.setClickable(true);
		showNoNetWorkToast();
	}

	/**
	 * The timer emits 0, 1, 2, ... once per second starting at once and stops after count ticks.
	 * Each tick relabels and disables the button, and completion restores the label and
	 * clickability. A count of zero skips the timer and resets the button at once.
	 */
	private void startCountdown(int count) {
		verifyCodeButton.setClickable(true);
		if (count != 0) {
			addSubscription(Observable.timer(0, 1, TimeUnit.SECONDS).take(count)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(counter -> {
						updateCountdown(count, counter);
					}, throwable -> {
						onCountdownError(throwable);
					}, () -> resetVerifyCodeButton()));
		} else {
			verifyCodeButton.setText("获取验证码");
			verifyCodeButton.setClickable(true);
		}
	}
	
	final void updateCountdown(int count, Long counter) {
		// Shows seconds left: with count 60, tick 0 shows "59s" and the last tick, 59, shows "0s"
		// before completion resets the button.
		verifyCodeButton.setText((count - counter - 1) + "s");
		verifyCodeButton.setClickable(false);
	}
	
	static void onCountdownError(Throwable throwable) {
		
	}

	final void resetVerifyCodeButton() {
		verifyCodeButton.setText("获取验证码");
		verifyCodeButton.setClickable(true);
	}

	private void submitVerifyCode() {
		CheckIdenfiyCodeReq codeReq = new CheckIdenfiyCodeReq();
		String phoneNumber = phoneNumberInput.getText().toString().trim();
		String verifyCode = verifyCodeInput.getText().toString().trim();
		codeReq.mobilePhone = phoneNumber;
		codeReq.content = verifyCode;

		LoadingHelper.show(this);
		addSubscription(ApiClient.getService()
				.provingCaptcha(
						RequestBuilder.build(codeReq,
								"/user/provingCaptcha.mxd"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(result -> handleCheckResult(result),
						throwable -> onSubmitCodeError(throwable)));
	}
	
	final void onSubmitCodeError(Throwable throwable) {
		LoadingHelper.dismiss();
		showNoNetWorkToast();
	}

	void handleCheckResult(CheckIdenfiyCodeResp result) {
		LoadingHelper.dismiss();
		if (result != null && result.data != null) {
			// Only "1" goes on to the number update. "0" and "2" show the server message, "3" and
			// "4" show fixed toasts, and "4" also clears the code field. Any other value does
			// nothing, and a null response or data only dismisses the loading indicator.
			switch (result.data.result) {
			case "1":
				PreferenceUtil.put(UpdatePhoneNumberTwoActivity.this, "open_deposit_time",0L);
				updatePhoneNumber();
				break;
			case "0":
			case "2":
				showShortToast(result.data.Msg);
				break;
			case "3":
				showShortToast("验证码超时请获取");
				break;
			case "4":
				showLongToast("短信验证码输入错误,请重新输入");
				verifyCodeInput.setText("");
				break;
			default:
				break;
			}
		}
	}
	
	private void updatePhoneNumber() {
		UpdatePhonenumReq req = new UpdatePhonenumReq();
		req.newMobile = phoneNumberInput.getText().toString().trim();
		req.userId = app.getLoginUserId();

		LoadingHelper.show(this);
		addSubscription(ApiClient.getService()
				.updateTel(
						RequestBuilder.build(req, "/personalInfo/updateTel.mxd"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(result -> handleUpdateResult(result),
						throwable -> onUpdateError(throwable)));
	}
	
    void handleUpdateResult(DepositRechargeInfoResp result) {
 	// There are two levels of result. An outer "1" with data present means the call went through,
 	// and then a data.result of "1" means the update succeeded and the screen closes; otherwise
 	// data.msg is shown. A null response shows the network toast, and any other outer failure
 	// shows its errorMsg.
 	if (result != null && result.data != null && result.result.equalsIgnoreCase("1")) {
 		LoadingHelper.dismiss();
 		if(result.data.result.equalsIgnoreCase("1")){
	  			LoadingHelper.dismiss();
	  			showShortToast("修改银行预留手机号成功");
	  		    finish();
	  		} else {
	  			showShortToast(result.data.msg);
	  		}
		}else{
			LoadingHelper.dismiss();
    		if (result == null) showNoNetWorkToast(); else showShortToast(result.errorMsg);
    	}
 	}
    
	final void onUpdateError(Throwable throwable) {
		LoadingHelper.dismiss();
		showNoNetWorkToast();
	}
	
}
