/*
 * Lets the user edit a personal signature that arrives in the Intent, shows how many of 30
 * characters remain, and saves it to the server inside a JSON-serialized PersonalInfo. Save
 * (confirmSave) and back (handleBackPressed or the hardware key) first copy the trimmed text into
 * personalInfo.personalSign. Back then compares it with originalSignature and either finishes or
 * offers a save dialog. A TextWatcher keeps the remaining-count label current. It also uses
 * selfChanging, previousText and selectionEnd across its callbacks to roll back a multi-character
 * insertion that contains rejected characters.
 */
package com.mibevia.app.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.bean.PersonalInfo;
import com.mibevia.app.beans.request.PersonalInfoSettingReq;
import com.mibevia.app.beans.response.PersonalInfoSettingResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.DialogUtils;

import cz.msebera.android.httpclient.Header;

public class PersonalizedSignatureActivity extends BaseMXActivity {
	@ViewInject(R.id.et_content)
	private EditText contentInput;
	@ViewInject(R.id.tv_limit)
	private TextView limitCounter;
	/**
	 * Only personalSign is assigned in this class before submitSignature serializes it.
	 */
	PersonalInfo personalInfo = new PersonalInfo();
	/**
	 * Baseline for the unsaved-change test, compared after trimming and ignoring case.
	 */
	private String originalSignature = "";
	/**
	 * Marks the watcher's own setText call so the change it triggers skips the check; the next
	 * onTextChanged resets it.
	 */
	private boolean selfChanging;
	private String previousText;
	private int selectionEnd;

	@Override
	public void initView() {
		readSignatureFromIntent();
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("个性签名")
				.setTitleRightText("保存", () -> confirmSave())
				.setTitleLeftDrawable(R.drawable.nav_back_white, () -> handleBackPressed());
		addSignatureWatcher();
	}

	@Override
	public void loadData() {

	}

	@Override
	public int setLayoutResId() {
		return R.layout.activity_personalized_signature;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is taken over, and returning true stops the activity closing
		// before the unsaved-change check runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			checkUnsavedChanges();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void checkUnsavedChanges() {
		personalInfo.personalSign = contentInput.getText().toString().trim();
		// Unchanged text, case-insensitively and after trimming, closes straight away; otherwise
		// the user must choose to save or discard.
		if (originalSignature.equalsIgnoreCase(personalInfo.personalSign)) {
			finish();
		} else {
			showSaveConfirmDialog();
		}
	}

	private void showSaveConfirmDialog() {
		DialogUtils.showCustomButtonDialog(this, "是否保存本次修改", "放弃", "保存", new DialogUtils.DialogClickListener() {
			@Override
			public void onPrimaryClick(Dialog dialog, View view) {
				saveSignature();
			}

			@Override
			public void onSecondaryClick(Dialog dialog, View view) {
				super.onSecondaryClick(dialog, view);
				// Discarding just finishes; no request is made.
				finish();
			}
		});
	}

	private void saveSignature() {
		// Blank text after trimming is refused with a toast, so a signature cannot be cleared
		// through this screen.
		if (!personalInfo.personalSign.isEmpty()) {
			submitSignature();
		} else {
			showLongToast("您还未输入个性签名哦！");
		}
	}

	/**
	 * Called by the top-bar save action; it reads the field itself because the back path may not
	 * have run.
	 */
	final void confirmSave() {
		personalInfo.personalSign = contentInput.getText().toString().trim();
		saveSignature();
	}

	private void readSignatureFromIntent() {
		Bundle bundle = getIntent().getExtras();
		// Any non-null extras bundle is read for "signature"; the cursor is placed after the
		// loaded text.
		if (bundle != null) {
			originalSignature = bundle.getString("signature");
			contentInput.setText(originalSignature);
			contentInput.setSelection(originalSignature.length());
		}
	}

	private void submitSignature() {
		PersonalInfoSettingReq request = new PersonalInfoSettingReq();
		request.userId = app.getLoginUserId();
		request.personalInfo = JSON.toJSONString(personalInfo);
		ApiClient.getInstance().updateAccountMsg(request, new JsonResponseCallback<PersonalInfoSettingResp>(PersonalInfoSettingResp.class) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, PersonalInfoSettingResp object) {
				// The screen closes only when both the outer result and data.result are "1"; an
				// inner failure shows the server message and keeps the text for editing.
				if (object != null && "1".equalsIgnoreCase(object.result)) {
					if (object.data != null) {
						if ("1".equalsIgnoreCase(object.data.result)) {
							showLongToast(object.data.msg);
							finish();
						} else {
							showLongToast(object.data.msg);
						}
					}
				} else {
					showLongToast(object.errorMsg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
				// A failed request leaves the screen open with a no-network toast.
				showNoNetWorkToast();
			}
		});
	}

	/**
	 * Gives the top-bar back button the same unsaved-change handling as the hardware back key.
	 */
	final void handleBackPressed() {
		checkUnsavedChanges();
	}

	private void addSignatureWatcher() {
		contentInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (!selfChanging) {
					// Saved before the edit because, for an insertion at the cursor, this is where
					// the new characters begin.
					selectionEnd = contentInput.getSelectionEnd();
					previousText = s.toString();
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Restores the previous text when inserted text contains unsupported characters
				if (!selfChanging) {
					// Single typed characters pass unchecked. For a paste of 3 characters at
					// cursor 5 into 10-character text, s.length() is 13 ≥ 8, so s[5..8) is tested.
					if (count >= 2 && s.length() >= (selectionEnd + count)) {
						CharSequence subText = s.subSequence(selectionEnd, selectionEnd + count);
						if (hasUnsupportedChars(subText.toString())) {
							selfChanging = true;
							// Restoring the snapshot fires the watcher again, hence the flag set
							// just before it; the cursor is then sent to the end.
							contentInput.setText(previousText);
							Spannable spannable = contentInput.getText();
							if (spannable instanceof Spannable) {
								Selection.setSelection(spannable, spannable.length());
							}
						}
					}
				} else {
					selfChanging = false;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts trimmed characters, so leading and trailing spaces are free. "hello
				// world" gives 30 − 11 = 19. Nothing here clamps the value, so more than 30
				// trimmed characters shows a negative number. This also runs after a rollback, so
				// the label follows the restored text.
				int limit = 30 - s.toString().trim().length();
				limitCounter.setText("" + limit);
			}
		});
	}

	/**
	 * Stops at the first rejected character, shows the message once, and returns true; an empty
	 * string returns false.
	 */
	public boolean hasUnsupportedChars(String string) {
		for (int i = 0, len = string.length(); i < len; i++) {
			if (!isValidXmlChar(string.charAt(i))) {
				LoadingHelper.showMessage(this, "暂不支持输入表情");
				return true;
			}
		}
		return false;
	}

	/**
	 * Works per UTF-16 unit, so both halves of a surrogate pair (0xD800 to 0xDFFF) fail every
	 * range and emoji above U+FFFF are rejected.
	 */
	private boolean isValidXmlChar(char c) {
		return (c == 0x0 || c == 0x9 || c == 0xA || c == 0xD)
				|| ((c >= 0x20) && (c <= 0xD7FF))
				|| ((c >= 0xE000) && (c <= 0xFFFD))
				|| ((c >= 0x10000) && (c <= 0x10FFFF));
	}
}
