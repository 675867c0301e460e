/*
 * Second step of changing the login password: the user enters the old and new passwords, which are
 * trimmed, encoded and posted to modifyPassword with the logged-in user id. Two text-change
 * streams keep the next button clickable only while both fields are non-empty. The check box
 * switches both fields together between hidden and visible text. The new password must pass
 * PasswordValidator before any request is sent. A successful response sets pwdChanged and
 * finishes, and onDestroy then also asks the ActivityStack to finish this activity class.
 */
package com.mibevia.reactive.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.PasswordEncoder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.activity.FindLoginPwdStepSecondActivity;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.ChangeLoginPwdReq;
import com.mibevia.app.beans.response.ChangeLoginPwdResp;
import com.mibevia.app.utils.PasswordValidator;
import com.mibevia.app.view.MinXinKeyboard;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

public class ChangeLoginPwdTwoActivity extends BaseMXActivity
		implements android.widget.CompoundButton.OnCheckedChangeListener {
	@ViewInject(R.id.bt_next_step) private Button nextButton;
	@ViewInject(R.id.et_old_pwd) private EditText oldPwdInput;
	@ViewInject(R.id.et_new_pwd) private EditText newPwdInput;
	@ViewInject(R.id.cb_show_pwd) private CheckBox showPwdCheckBox;
	private String oldPassword; // 老密码
	private String newPassword; // 新密码
	/**
	 * Set only after a successful change; onDestroy reads it to decide whether to call the
	 * ActivityStack.
	 */
	private boolean pwdChanged = false;

	@Override
	public int setLayoutResId() {
		return R.layout.update_login_pwd_two;
	}

	@Override
	public void initView() {
		new MinXinKeyboard(this). // 密码键盘
				attachTo(oldPwdInput, MinXinKeyboard.TYPE.ALPHA);
		new MinXinKeyboard(this).attachTo(newPwdInput, MinXinKeyboard.TYPE.ALPHA);

		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("修改登录密码");

		showPwdCheckBox.setOnCheckedChangeListener(this);

		// Starts unclickable; the streams below re-evaluate it on every edit of either field.
		nextButton.setClickable(false);
		com.jakewharton.rxbinding.widget.RxTextView
				.textChanges(oldPwdInput)
				.map(this::onOldPwdTextChanged).subscribe();
		com.jakewharton.rxbinding.widget.RxTextView.textChanges(newPwdInput)
				.map(this::onNewPwdTextChanged).subscribe();
	}

	final Object onNewPwdTextChanged(CharSequence text) {
		updateNextButtonState();
		return null;
	}

	Object onOldPwdTextChanged(CharSequence text) {
		updateNextButtonState();
		return null;
	}

	private void updateNextButtonState() {
		// Both fields need at least one character by raw length, so whitespace counts here even
		// though submit trims it.
		if (oldPwdInput.length() >= 1 && newPwdInput.length() >= 1) {
			nextButton.setBackgroundResource(R.drawable.paypwd_btn_bg_pro);
			nextButton.setClickable(true);
		} else {
			nextButton.setBackgroundResource(R.drawable.paypwd_btn_bg);
			nextButton.setClickable(false);
		}
	}

	@Override
	public void loadData() {
	}

	@Override
	@OnClick({R.id.bt_next_step, R.id.tv_forget_pwd})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_next_step:
			// Read here for validation and read again in submitPasswordChange, so both see the
			// same trimmed text.
			oldPassword = oldPwdInput.getText().toString().trim();
			newPassword = newPwdInput.getText().toString().trim();
			// 提交修改密码请求
			if (PasswordValidator.checkPassword(newPassword)) {
				submitPasswordChange();
			}
			break;

		case R.id.tv_forget_pwd: // 忘记密码
			Bundle bundle = new Bundle();
			bundle.putString("phone", app.getUserName());
			// The stored user name goes under the phone key together with a fixed isTag value of
			// "1".
			bundle.putString("isTag", "1");
			startActivity(FindLoginPwdStepSecondActivity.class, bundle);
			break;
		}
	}

	public void submitPasswordChange() {
		oldPassword = oldPwdInput.getText().toString().trim();
		newPassword = newPwdInput.getText().toString().trim();
		ChangeLoginPwdReq req = new ChangeLoginPwdReq();
		req.oldPassword = PasswordEncoder.encode(oldPassword);
		req.password = PasswordEncoder.encode(newPassword);
		// The user id comes from the app object, not from the form.
		req.userId = app.getLoginUserId();
		// Sent as the number 2 here, whereas the registration request sends the string "2".
		req.isEncode = 2;
		LoadingHelper.show(this);

		addSubscription(ApiClient.getService().modifyPassword(
				RequestBuilder.build(req, "/user/modifyPassword.mxd"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::handlePasswordChangeResponse,
						this::handleNetworkError));
	}

	void handleNetworkError(Throwable err) {
		LoadingHelper.dismiss();
		showNoNetWorkToast();
	}

	void handlePasswordChangeResponse(ChangeLoginPwdResp result) {
		LoadingHelper.dismiss();
		// Success checks ignore case; a null response shows nothing, an envelope failure shows
		// errorMsg and a data failure shows data.msg.
		if (result != null && "1".equalsIgnoreCase(result.result)) {
			if ("1".equalsIgnoreCase(result.data.result)) {
				showShortToast("修改成功");
				pwdChanged = true;
				// pwdChanged is set before finish so that onDestroy sees it.
				finish();
			} else {
				showShortToast(result.data.msg);
			}
		} else if (result != null) {
			showShortToast(result.errorMsg);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		setPasswordVisible(isChecked);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	    // After a successful change the ActivityStack is also asked to finish this activity class.
	    if(pwdChanged) {
	      ActivityStack.getInstance().finishActivity(
	        ChangeLoginPwdTwoActivity.class);
	    }
	}

	private void setPasswordVisible(boolean on) {
		// Hidden means the password variation combined with the text class; visible means the
		// visible-password variation alone.
		oldPwdInput.setInputType(on ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				: InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
		// Each field's cursor is moved to the end of its text after its type changes.
		Selection.setSelection(oldPwdInput.getText(),
				oldPwdInput.getText().length());
		newPwdInput.setInputType(!on ? InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_CLASS_TEXT
				: InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		Selection.setSelection(newPwdInput.getText(), newPwdInput.getText().length());
	}
}
