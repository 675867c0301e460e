/*
 * Lets the user draw a new gesture password and sends it to UnlockGesturePasswordActivity for
 * confirmation. On start it clears the stored pattern string and the "isGesture" flag in
 * preferences, then listens to the LockPatternView. A pattern of four or more cells is saved
 * through the shared GesturePatternHelper and as a serialized string, and the confirm screen is
 * opened. When this screen resumes after that, the "isGesture" preference decides between
 * finishing and asking for a redraw. The back key is swallowed, so it cannot close this screen.
 */
package com.mibevia.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.app.mobile.base.util.PreferenceUtil;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.base.BaseMinXinActivity;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.view.GesturePatternHelper;
import com.mibevia.app.view.LockPatternView;
import com.mibevia.deposit.activity.DepositAppRegistAuthActivity;

import java.util.ArrayList;
import java.util.List;

public class CreateGesturePasswordActivity extends BaseMinXinActivity {

	private LockPatternView lockPatternView;
	@ViewInject(R.id.tv_create_bottom)
	private TextView skipText;

	private TextView gestureHintText;
	@ViewInject(R.id.tv_acconut_phone_number)
	private TextView phoneText;
	private GesturePatternHelper patternManager;

	private Animation shakeAnimation;

	protected List<LockPatternView.Cell> storedPattern = null;

	/**
	 * Set once a pattern has been sent for confirmation, so onResume judges the outcome only after
	 * returning from that screen and not on the first resume.
	 */
	private boolean awaitingConfirm = false;
	/**
	 * Read from the "flag" extra, passed on as "flag" to the confirm screen, and used by the skip
	 * path to decide where to go next.
	 */
	private boolean fromDepositFlow = false;// 从存管注册流程传入



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_create);
		ViewUtils.inject(this);
		this.setIsUmengEnabled(false);

		initGestureView();
		enableSlidingFinish(false);

	}

	public void initGestureView() {
		Intent intent = getIntent();
		fromDepositFlow = intent.getBooleanExtra("flag",false);

		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		// Wipes any earlier pattern and the confirmed flag first, so a true "isGesture" seen in
		// onResume was written after this screen started.
		PreferenceUtil.put(MinxinApplication.getInstance2(), "GesturePassword", "");
		PreferenceUtil.put(MinxinApplication.getInstance2(), "isGesture", false);

		if (app.getUserName() != null && !app.getUserName().equalsIgnoreCase("")) {
			String userName = app.getUserName();
			// Masks names longer than seven characters: the first three characters and everything
			// from index 7 stay, with four stars in between, so "abcdefghijk" becomes
			// "abc****hijk". Shorter names are shown as they are.
			if (userName.length() > 7) {
				String s3 = userName.substring(0, 3) + "****" + userName.substring(7, (userName.length()));
				phoneText.setText(s3);
			} else {
				phoneText.setText(userName);
			}
		}

		lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern_view);
		lockPatternView.setOnPatternListener(patternListener);
		gestureHintText = (TextView) findViewById(R.id.tv_set_gesture_pwd);
		lockPatternView.setTactileFeedbackEnabled(true);
		patternManager = MinxinApplication.getInstance2().getPatternHelper();

		if (StringUtils.isEmpty(PreferenceUtil.get(MinxinApplication.getInstance2(), "GesturePassword", ""))) {

			resetPatternDelayed();
		}
		skipText.setText("跳过");
		skipText.setOnClickListener(this::onSkipClicked);

	}

	/**
	 * The dialog's primary action clears "historyStatus" and "isGesture", continues to
	 * DepositAppRegistAuthActivity when this screen came from the deposit flow, and closes this
	 * screen.
	 */
	final void onSkipClicked(View v) {
		notePointUmeng("sm_02_01_01_01");
		DialogUtils.showCustomButtonDialog(this, "手势密码可以保护您的账户安全\n确定跳过？", "取消", "跳过",
				new DialogUtils.DialogClickListener() {

					@Override
					public void onPrimaryClick(Dialog dialog, View v) {
						PreferenceUtil.put(MinxinApplication.getInstance2(), "historyStatus", false);
						PreferenceUtil.put(MinxinApplication.getInstance2(), "isGesture", false);

						if (fromDepositFlow) {
							startActivity(DepositAppRegistAuthActivity.class);
						}
						finish();
					}

				});

	}

	/**
	 * Cancels any queued clear before posting a new one, so at most one is pending. The 1 ms delay
	 * runs the clear on a later pass of the main loop, after the current callback has returned.
	 */
	private void resetPatternDelayed() {
		lockPatternView.removeCallbacks(clearPatternTask);
		lockPatternView.postDelayed(clearPatternTask, 1L);
	}

	private Runnable clearPatternTask = new Runnable() {

		@Override
		public void run() {
			lockPatternView.clearPattern();
		}
	};

	protected LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
			// A clear queued after a rejected pattern must not wipe the new drawing the user has
			// just begun.
			lockPatternView.removeCallbacks(clearPatternTask);
			gestureHintText.setText(R.string.lockpattern_recording_inprogress);
		}

		@Override
		public void onPatternCleared() {
			lockPatternView.removeCallbacks(clearPatternTask);
		}

		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			// Fewer than four cells is rejected: the hint turns red and shakes, the cells are
			// cleared, and nothing is stored.
			if (pattern.size() < 4) {
				gestureHintText.setText("手势密码至少连续绘制4个点");
				gestureHintText.setTextColor(Color.RED);
				gestureHintText.startAnimation(shakeAnimation);
				resetPatternDelayed();
			} else {

				// The cells are copied into a new list before being saved, then also written to
				// preferences as a string built by GesturePatternHelper.patternToString.
				storedPattern = new ArrayList<LockPatternView.Cell>(pattern);
				patternManager.savePattern(storedPattern);

				// 序列化后存入偏好设置
				String Serializablepattern = GesturePatternHelper.patternToString(storedPattern);
				PreferenceUtil.put(MinxinApplication.getInstance2(), "GesturePassword", Serializablepattern);

				Intent intent = new Intent(CreateGesturePasswordActivity.this, UnlockGesturePasswordActivity.class);
				Bundle bundleData = new Bundle();
				// firstSetting marks this as the confirm step of a new password, and flag carries
				// the deposit-flow choice forward.
				bundleData.putBoolean("firstSetting", true);
				bundleData.putBoolean("flag", fromDepositFlow);
				intent.putExtras(bundleData);
				awaitingConfirm = true;
				startActivity(intent);
			}

		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 拦截返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After returning from the confirm screen, an "isGesture" value that is still false, as
		// set in initGestureView, shows the mismatch hint and clears the view for a redraw. A true
		// value closes this screen.
		if (awaitingConfirm) {
			boolean flag = (Boolean) PreferenceUtil.get(MinxinApplication.getInstance2(), "isGesture",
					false);

			if (!flag) {
				gestureHintText.setText("两次密码不一致，请重新绘制");
				gestureHintText.setTextColor(Color.RED);
				lockPatternView.removeCallbacks(clearPatternTask);
				lockPatternView.postDelayed(clearPatternTask, 1L);
			} else {
				finish();
			}
		}

	}

}
