/*
 * Final registration step: the user enters a password, and it is validated and encoded, then
 * posted to saveUser. The phone number and optional invitation code from the launching Intent are
 * sent with it. loadData reads those extras, and initView wires the views and a text-change
 * stream. That stream enables submit and shows the visibility and clear icons only while the field
 * is non-empty. On success the user id is taken from the returned auth key and stored with the
 * phone number as user name. The gesture-password setup screen is then started and the
 * ActivityStack back stack is finished.
 */
package com.mibevia.reactive.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.PasswordEncoder;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.activity.CreateGesturePasswordActivity;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.utils.LoadingUtils;
import com.mibevia.app.utils.PasswordValidator;
import com.mibevia.app.view.MinXinKeyboard;
import com.mibevia.reactive.beans.request.AppRegistReq;
import com.mibevia.reactive.beans.response.AppRegistResp;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import it.sauronsoftware.base64.Base64;

import java.net.URLDecoder;

import rx.android.schedulers.AndroidSchedulers;

public class AppRegistSetPwdActivity extends BaseMXActivity {
	/**
	 * Filled from the launching Intent in loadData; the invitation code may be null or empty, in
	 * which case it is left out of the request.
	 */
	private String phoneNumber;

	private EditText passwordInput;
	private ImageView showPwdButton;
	private Button submitButton;
	private ImageView deleteButton;
	private String invitationCode;

	@Override
	public int setLayoutResId() {
		return R.layout.activity_set_pwd;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("用户注册");
		passwordInput = (EditText) findViewById(R.id.et_pwd_one);
		showPwdButton = (ImageView) findViewById(R.id.iv_show_pwd_one);
		submitButton = (Button) findViewById(R.id.tv_submit);
		deleteButton = (ImageView) findViewById(R.id.iv_delete_one);

		new MinXinKeyboard(this).attachTo(passwordInput, MinXinKeyboard.TYPE.ALPHA);

		// Starts unclickable; updateViewState changes this as soon as the field holds at least one
		// character.
		submitButton.setClickable(false);
		// textChanges also emits the current text on subscribe, so the initial view state is
		// applied at once; map is used only for its side effects and its null result is discarded.
		addSubscription(com.jakewharton.rxbinding.widget.RxTextView.textChanges(passwordInput)
				.map(this::updateViewState).subscribe());

		// Registering here lets handleRegisterResponse close this screen together with the rest of
		// the back stack after a successful registration.
		ActivityStack.getInstance().pushBackStack(this);
	}

	Object updateViewState(CharSequence text) {
		showPwdButton.setVisibility(
				StringUtils.isEmpty(text.toString()) ? View.GONE : View.VISIBLE);
		deleteButton.setVisibility(
				StringUtils.isEmpty(text.toString()) ? View.GONE : View.VISIBLE);

		if (text.length() > 0) {
			submitButton.setClickable(true);
			submitButton.setBackgroundResource(R.drawable.paypwd_btn_bg_pro);
		} else {
			submitButton.setClickable(false);
			submitButton.setBackgroundResource(R.drawable.paypwd_btn_bg);
		}

		return null;
	}

	@Override
	@OnClick({R.id.tv_submit, R.id.iv_show_pwd_one, R.id.iv_delete_one})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			// The trimmed text must pass PasswordValidator, otherwise no request is sent.
			if (PasswordValidator.checkPassword(passwordInput.getText().toString().trim())) {
				submitRegister();
			}
			break;

		case R.id.iv_show_pwd_one:
			togglePasswordVisibility(passwordInput, showPwdButton);
			break;

		case R.id.iv_delete_one:
			passwordInput.setText("");
			// Places the cursor at the end, which is position 0 after clearing.
			passwordInput.setSelection(passwordInput.getText().length());
			break;
		}
	}

	private void submitRegister() {
		AppRegistReq req = new AppRegistReq();
		req.mobile = phoneNumber;
		// Trimmed before encoding, so the encoded value matches the text that onClick validated.
		req.passWord = PasswordEncoder.encode(passwordInput.getText().toString()
				.trim());
		if (!StringUtils.isEmpty(invitationCode))
			req.code = invitationCode;
		// isEncode and source are fixed flag values sent with every registration request.
		req.isEncode = "2";
		req.source = "1";
		// The loader is dismissed in both the success and the error handler, and again in
		// onResume.
		LoadingHelper.show(this);

		// Results are observed on the main thread because both handlers touch views, and the
		// success handler also starts an activity.
		addSubscription(ApiClient.getService().saveUser(
				RequestBuilder.build(req, "/user/saveUser.mxd"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::handleRegisterResponse,
						this::handleNetworkError));
	}

	void handleNetworkError(Throwable err) {
		LoadingHelper.dismiss();
		showNoNetWorkToast();
	}

	void handleRegisterResponse(AppRegistResp result) {
		LoadingHelper.dismiss();
		if (result != null && result.data != null) {
			// Only a data.result of 1 counts as success; any other value shows the server message
			// from data.Msg.
			if (1 == result.data.result) {
				try {
					// the user id is Base64-encoded in front of the first "#||#" separator
					String authKey = URLDecoder.decode(result.data.authKey,
							"UTF-8");
					String[] split = authKey.split("#\\|\\|#");
					// For a decoded key "X#||#Y", split[0] is "X", whose Base64 decoding is parsed
					// as the integer user id.
					int uid = StringUtils.toInt(Base64.decode(split[0]));
					app.setUserId("" + uid);
					app.setUserName(phoneNumber);
					Intent intent = new Intent(this,
							CreateGesturePasswordActivity.class);
					// The gesture screen gets flag=true, and the stored gesture password is
					// cleared before it starts.
					intent.putExtra("flag", true);
					app.setGesturePassword("");
					startActivity(intent);
					// Login state is set and the back stack finished only after the next screen
					// has been started.
					LoadingUtils.setLoggedIn(true);
					ActivityStack.getInstance().finishBackStack();
				} catch (Exception e) {
					// A failure while decoding or parsing the key is only printed; the user stays
					// on this screen with the loader already dismissed.
					e.printStackTrace();
				}
			} else {
				showShortToast(result.data.Msg);
			}
		} else if (result != null) {
			showShortToast(result.errorMsg);
		}
	}

	private void togglePasswordVisibility(EditText passwordInput,
			ImageView showPwdButton) {
		// Only an exact visible-password type switches back to hidden; any other type, including
		// the hidden type set here, switches to visible.
		if (passwordInput.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
			passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
			showPwdButton.setImageResource(R.drawable.pwd_xian);
		} else {
			passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			showPwdButton.setImageResource(R.drawable.pwd_yin);
		}
		// The cursor is put back at the end of the text after the type change.
		passwordInput.setSelection(passwordInput.getText().length());
	}

	@Override
	public void loadData() {
		// The launching Intent must carry extras holding phone_number and, optionally,
		// invitation_code.
		phoneNumber = getIntent().getExtras().getString("phone_number");
		invitationCode = getIntent().getExtras().getString("invitation_code");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides any loading indicator still showing when this screen comes back to the front.
		LoadingHelper.dismiss();
	}
}
