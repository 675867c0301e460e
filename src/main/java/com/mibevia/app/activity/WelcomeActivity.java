/*
 * Splash screen shown at launch. onCreate sets the layout, hooks the coin animation so that its
 * callback navigates on, runs the emulator check unless AppFlags.skipEmulatorCheck is set, updates
 * the version and launch-count preferences, and initializes MessageManager. The emulator check can
 * finish the activity on an unsupported device, but finish() does not return early, so the
 * remaining onCreate steps still run. Navigation picks MainActivity or IntroductionActivity by
 * comparing a stored version with the current versionCode. The back key is held back so the user
 * can't leave the splash early.
 */
package com.mibevia.app.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.app.mobile.base.AppFlags;
import com.app.mobile.base.util.PreferenceUtil;
import com.lidroid.xutils.util.LogUtils;
import com.mibevia.R;
import com.mibevia.app.base.BaseMinXinActivity;
import com.mibevia.app.utils.AnalysisTracker;
import com.mibevia.app.utils.EmulatorDetector;
import com.mibevia.app.utils.MessageManager;
import com.mibevia.app.view.coindown.CoinFallDownView;

import java.util.HashMap;

public class WelcomeActivity extends BaseMinXinActivity {

	private boolean isFirstLaunch = true;

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_activity);

		setupLogoAnimation();

		// 检查模拟器
		if (!AppFlags.skipEmulatorCheck) {
			checkEmulator();
		}
		// 判断应用是否是首次打开
		updateVersionRecord();

		initAppUtils();
	}

	private void setupLogoAnimation() {
		View logoView = findViewById(R.id.iv_logo);
		CoinFallDownView animView = (CoinFallDownView) findViewById(R.id.cfv_animation);
		// In this class, navigation happens only from this callback, so the next page opens when
		// the view invokes its listener.
		animView.setAnimLisener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateToNextPage();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}


	/**
	 * Nine detector checks are logged, but only seven decide; device id and operator name are
	 * logged and reported without triggering the block. A hit on an unsupported device shows a
	 * toast, sends every check result with the detector's log text as one "otherInfo" string to
	 * AnalysisTracker, and then finishes.
	 */
	private void checkEmulator(){
			LogUtils.d("Checking for QEmu env...");
			LogUtils.d("hasKnownDeviceId : " + EmulatorDetector.hasKnownDeviceId(getApplicationContext())); 
			LogUtils.d("hasKnownPhoneNumber : " + EmulatorDetector.hasKnownPhoneNumber(getApplicationContext())); 
			LogUtils.d("isOperatorNameAndroid : " + EmulatorDetector.isOperatorNameAndroid(getApplicationContext()));
			LogUtils.d("hasKnownImsi : " + EmulatorDetector.hasKnownImsi(getApplicationContext()));
			LogUtils.d("hasEmulatorBuild : " + EmulatorDetector.hasEmulatorBuild(getApplicationContext())); 
			LogUtils.d("hasPipes : " + EmulatorDetector.hasPipes());
			LogUtils.d("hasQEmuDriver : " + EmulatorDetector.hasQEmuDriver());
			LogUtils.d("hasQEmuFiles : " + EmulatorDetector.hasQEmuFiles());
			LogUtils.d("hasGenyFiles : " + EmulatorDetector.hasGenyFiles());
			if(EmulatorDetector.hasKnownImsi(getApplicationContext())
					|| EmulatorDetector.hasEmulatorBuild(getApplicationContext())
					|| EmulatorDetector.hasKnownPhoneNumber(getApplicationContext())
					|| EmulatorDetector.hasPipes()
					|| EmulatorDetector.hasQEmuDriver()
					|| EmulatorDetector.hasQEmuFiles()
					|| EmulatorDetector.hasGenyFiles()){
				LogUtils.d("QEmu environment detected.");
				if(!isSupportedDevice()){
					showShortToast("不支持模拟器运行");
					
					HashMap<String, String> otherInfo = new HashMap<String, String>();
					StringBuilder sb = new StringBuilder();
					
					sb.append("hasKnownDeviceId : " + EmulatorDetector.hasKnownDeviceId(getApplicationContext()) + EmulatorDetector.DEVICE_ID_LOG + "||   ");
					sb.append("hasKnownPhoneNumber : " + EmulatorDetector.hasKnownPhoneNumber(getApplicationContext()) + EmulatorDetector.PHONE_NUMBER_LOG + "||   ");
					sb.append("isOperatorNameAndroid : " + EmulatorDetector.isOperatorNameAndroid(getApplicationContext())+"||   ");
					sb.append("hasKnownImsi : " + EmulatorDetector.hasKnownImsi(getApplicationContext())+"||   ");
					sb.append("hasEmulatorBuild : " + EmulatorDetector.hasEmulatorBuild(getApplicationContext()) + EmulatorDetector.BUILD_LOG + "||   ");
					sb.append("hasPipes : " + EmulatorDetector.hasPipes() + EmulatorDetector.PIPES_LOG + "||   ");
					sb.append("hasQEmuDriver : " + EmulatorDetector.hasQEmuDriver() + EmulatorDetector.QEMU_DRIVER_LOG + "||   ");
					sb.append("hasQEmuFiles : " + EmulatorDetector.hasQEmuFiles() + EmulatorDetector.QEMU_FILES_LOG + "||   ");
					sb.append("hasGenyFiles : " + EmulatorDetector.hasGenyFiles() + EmulatorDetector.GENY_FILES_LOG + "||   ");
					otherInfo.put("otherInfo", sb.toString());
					AnalysisTracker.sendButtonEvent("EX_00_00_00_01", otherInfo);
					finish();
					
				}
			}else{
				LogUtils.d("QEmu environment not detected.");
			}
	}
	private boolean isSupportedDevice(){
		
		// Exact, case-sensitive match of app.getDeviceModel() against two allowed model strings;
		// any other device counts as unsupported.
		if("Huawei_H60-L01".equals(app.getDeviceModel())){
			return true;
		}
		
		if("samsung_GT-N7108".equals(app.getDeviceModel())){
			return true;
		}
		return false;
	}
	/**
	 * Keeps "oldVersion" and "openAppCount" in step. Example with versionCode 120: on first launch
	 * the stored 0 is replaced by 120 and reread, the red-point flags are set, and the
	 * equal-version branch bumps the count from 0 to 1; the next launch makes it 2. After an
	 * upgrade to 121 the versions differ, so 121 is stored, the count restarts at 1, and the
	 * dialog, account-center count and red-point flags are reset.
	 */
	private void updateVersionRecord() {
		int currentVersionCode = getVersionCode();
		int localVersionCode = PreferenceUtil
				.get(this, "oldVersion", Integer.valueOf(0)).intValue();
		if (localVersionCode == 0) {
			PreferenceUtil.put(this, "oldVersion",
					Integer.valueOf(currentVersionCode));
			// Rereading makes the local code equal the current one, so a first launch falls into
			// the counting branch below.
			localVersionCode = PreferenceUtil
					.get(this, "oldVersion", Integer.valueOf(0)).intValue();

			PreferenceUtil.put(this, "isShowNoRealNameRedPoint", true);
			PreferenceUtil.put(this, "isShowNoBankCardRedPoint", true);

		}

		if (localVersionCode == currentVersionCode) {
			int openCount = PreferenceUtil.get(this, "openAppCount",
					Integer.valueOf(0)).intValue();
			PreferenceUtil.put(this, "openAppCount",
					Integer.valueOf(openCount + 1));
		} else {
			PreferenceUtil.put(this, "oldVersion",
					Integer.valueOf(currentVersionCode));

			PreferenceUtil.put(this, "openAppCount", Integer.valueOf(1));
			PreferenceUtil.put(this, "isCloseDialog", false);

			PreferenceUtil.put(this, "openAccountCenterCount", 0);
			PreferenceUtil.put(this, "isShowNoRealNameRedPoint", true);
			PreferenceUtil.put(this, "isShowNoBankCardRedPoint", true);
		}
	}

	/**
	 * Returns -1 if the package info lookup fails, and updateVersionRecord stores that like any
	 * other code.
	 */
	public int getVersionCode() {
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			return pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 跳转至下一个页面
	 */
	protected void navigateToNextPage() {
		/**
		 * 如果当前版本与引导页记录的版本号一致，就跳转到主页，否则跳转到引导页
		 */
		if (PreferenceUtil.get(this, "localVersion", Integer.valueOf(0))
				.intValue() == getVersionCode()) {
			// The stored value comes from "localVersion", a different key from the "oldVersion"
			// that updateVersionRecord keeps, and defaults to 0 when absent. Either path finishes
			// the splash so it does not stay in the back stack.
			startActivity(new Intent(this, MainActivity.class));
			finish();
		} else {
			startActivity(new Intent(this, IntroductionActivity.class));
			finish();
		}
	}
	private void initAppUtils() {
		MessageManager.init();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here without reaching the superclass, so it doesn't close the splash
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
