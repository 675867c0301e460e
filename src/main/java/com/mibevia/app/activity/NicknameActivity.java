/*
 * Lets the user edit a nickname that arrives in the launching Intent and saves it to the server
 * inside a JSON-serialized PersonalInfo. initView loads the starting value into originalNickname,
 * wires the top bar's save and back actions, and then attaches a TextWatcher. Save, the top-bar
 * back button and the hardware back key all copy the trimmed input into personalInfo.nickName
 * first. Back then either finishes or asks whether to save. The watcher's three callbacks share
 * selfChanging, previousText and selectionEnd so they can undo a multi-character insertion that
 * holds characters outside the accepted ranges.
 */
package com.mibevia.app.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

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
import com.mibevia.app.view.ClearEditText;

import cz.msebera.android.httpclient.Header;

public class NicknameActivity extends BaseMXActivity {
	@ViewInject(R.id.et_nickname)
	private ClearEditText nicknameInput;
	/**
	 * Only nickName is assigned in this class before submitNickname serializes the whole object.
	 */
	PersonalInfo personalInfo = new PersonalInfo();
	/**
	 * Baseline for detecting unsaved changes. It stays empty when the Intent has no "nickname"
	 * extra, so any non-blank input then counts as a change.
	 */
	private String originalNickname = "";
	/**
	 * Set just before the watcher calls setText itself, so the change that call causes is not
	 * checked again. onTextChanged clears it on that next pass.
	 */
	private boolean selfChanging;
	private String previousText;
	private int selectionEnd;

	@Override
	public void initView() {
		// Runs before addNicknameWatcher, so putting the initial text into the field does not go
		// through the character filter.
		readNicknameFromIntent();
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("昵称")
				.setTitleRightText("保存", new RightClickListener() {
					@Override
					public void onRightClick() {
						// Reads the field here because saveNickname works only from
						// personalInfo.nickName and does not read the input itself.
						personalInfo.nickName = nicknameInput.getText().toString().trim();
						saveNickname();
					}
				})
				.setTitleLeftDrawable(R.drawable.nav_back_white, new LeftClickListener() {
					@Override
					public void onLeftClick() {
						checkUnsavedChanges();
					}
				});
		nicknameInput.setCompoundDrawablesRight(getResources().getDrawable(R.drawable.close_btn));
		addNicknameWatcher();
	}

	@Override
	public void loadData() {

	}

	@Override
	public int setLayoutResId() {
		return R.layout.activity_nickname;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) is intercepted. Returning true suppresses the
		// default finish, so the unsaved-change check decides instead.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			checkUnsavedChanges();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void checkUnsavedChanges() {
		personalInfo.nickName = nicknameInput.getText().toString().trim();

		// Both sides are compared after trimming and ignoring case, so an edit from "tom" to " Tom
		// " closes the screen without asking.
		if (originalNickname.equalsIgnoreCase(personalInfo.nickName)) {
			finish();
		} else {
			showSaveConfirmDialog();
		}
	}

	private void saveNickname() {
		// A blank entry is rejected here with a toast, after trimming, and no request is sent.
		if (!personalInfo.nickName.isEmpty()) {
			submitNickname();
		} else {
			showLongToast("您还未输入昵称哦！");
		}
	}

	private void submitNickname() {
		PersonalInfoSettingReq request = new PersonalInfoSettingReq();
		request.userId = app.getLoginUserId();
		request.personalInfo = JSON.toJSONString(personalInfo);
		ApiClient.getInstance().updateAccountMsg(request, new JsonResponseCallback<PersonalInfoSettingResp>(PersonalInfoSettingResp.class) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, PersonalInfoSettingResp object) {
				// Two levels of result: the outer result "1" means the call was handled, and the
				// inner data.result "1" means the update was accepted. Only then does the screen
				// close; on an inner failure the server's message is shown and editing continues.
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
				// Any transport failure shows the generic no-network toast and leaves the screen
				// open, so the user can retry.
				showNoNetWorkToast();
			}
		});
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void readNicknameFromIntent() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("nickname")) {
			originalNickname = bundle.getString("nickname");
			nicknameInput.setText(originalNickname);
			// Puts the cursor after the last character, which also gives the watcher a sensible
			// selectionEnd for the first paste.
			nicknameInput.setSelection(originalNickname.length());
		}
	}

	private void showSaveConfirmDialog() {
		DialogUtils.showCustomButtonDialog(this, "是否保存本次修改?", "放弃", "保存", new DialogUtils.DialogClickListener() {
			@Override
			public void onPrimaryClick(Dialog dialog, View view) {
				// checkUnsavedChanges has already stored the trimmed text, so saving from the
				// dialog applies the same blank check and server flow as the top-bar button.
				saveNickname();
			}

			@Override
			public void onSecondaryClick(Dialog dialog, View view) {
				super.onSecondaryClick(dialog, view);
				finish();
			}
		});
	}

	private void addNicknameWatcher() {
		nicknameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (!selfChanging) {
					// The cursor position before the edit is where inserted text will start, and
					// onTextChanged uses it to cut out just that text.
					selectionEnd = nicknameInput.getSelectionEnd();
					previousText = s.toString();
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Restores the previous text when inserted text contains unsupported characters
				if (!selfChanging) {
					// Only insertions of two or more characters, such as a paste or a
					// multi-character input-method commit, are checked. Example: with the cursor
					// at 3, pasting 4 characters checks s[3..7).
					if (count >= 2) {
						// Skips the check when selectionEnd plus count would run past the new
						// text, for example when the edit replaced a selection rather than
						// inserting at the cursor.
						if (s.length() >= (selectionEnd + count)) {
							CharSequence subText = s.subSequence(selectionEnd, selectionEnd + count);
							if (hasUnsupportedChars(subText.toString())) {
								selfChanging = true;
								// Replaces the whole content with the pre-edit snapshot, which
								// fires the watcher again. This is why selfChanging is set first.
								// The cursor is then moved to the end.
								nicknameInput.setText(previousText);
								Spannable spannable = nicknameInput.getText();
								if (spannable instanceof Spannable) {
									Selection.setSelection(spannable, spannable.length());
								}
							}
						}
					}
				} else {
					// This branch consumes the one callback caused by the restore above, so the
					// next user edit is checked normally.
					selfChanging = false;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Shows the "not supported" message once, at the first rejected character, and returns true.
	 * An empty string returns false.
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
	 * Tests single UTF-16 units. Surrogate halves (0xD800 to 0xDFFF) fall outside every accepted
	 * range, so characters above U+FFFF, which include most emoji, are rejected. Control
	 * characters below 0x20, other than those listed, are also rejected, as are 0xFFFE and 0xFFFF.
	 */
	private boolean isValidXmlChar(char c) {
		return (c == 0x0 || c == 0x9 || c == 0xA || c == 0xD)
				|| ((c >= 0x20) && (c <= 0xD7FF))
				|| ((c >= 0xE000) && (c <= 0xFFFD))
				|| ((c >= 0x10000) && (c <= 0x10FFFF));
	}
}
