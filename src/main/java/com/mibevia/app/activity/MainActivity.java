/*
 * Hosts the app's four bottom tabs as fragments in one container and lays a multi-image guide
 * overlay over the home and account tabs. A tab click goes through switchTab, which highlights the
 * icon and then calls showFragment. showFragment hides every cached fragment in one transaction,
 * creates or shows the chosen one, moves the home fragment's event-bus registration, and may start
 * the guide through updateGuide. Guide progress lives in a GuideTag on the guide image, and
 * completion is saved in preferences together with the version code, so a new version shows the
 * guide again. The activity starts the upload service on create, stops services on destroy, and on
 * resume refreshes messages, applies the push setting and re-routes the account tab by login
 * state.
 */
package com.mibevia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMinXinActivity;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.fragment.AccountCenterFragment;
import com.mibevia.app.service.DebugService;
import com.mibevia.app.service.SyncService;
import com.mibevia.app.service.UploadService;
import com.mibevia.app.utils.AnalysisTracker;
import com.mibevia.app.utils.AppState;
import com.mibevia.app.utils.MessageManager;
import com.mibevia.app.utils.TabSwitchUtils;
import com.mibevia.reactive.activity.LoginActivity;
import com.mibevia.reactive.net.EventBusHelper;
import com.umeng.message.PushAgent;

/**
 * 项目主界面
 */
public class MainActivity extends BaseMinXinActivity {
	
	/**
	 * 引导是否启用
	 */
	public static boolean guideEnabled = true;

	/**
	 * 是否显示大标题
	 */
	public boolean titleVisible = false;

	/**
	 * Fragment组的管理器
	 */
	public FragmentManager fragmentManager;
	
	/**
	 * Overlay shown while a guide runs; the image inside it shows the current step and carries its
	 * GuideTag.
	 */
	@ViewInject(R.id.rl_guide)
	RelativeLayout guideLayout;
	@ViewInject(R.id.iv_guide)
	ImageView guideImage;
	@ViewInject(R.id.iv_nav_home)
	ImageView navHome;
	@ViewInject(R.id.iv_nav_finance)
	ImageView navFinance;
	@ViewInject(R.id.iv_nav_shopping)
	ImageView navShopping;
	@ViewInject(R.id.iv_nav_account_center)
	ImageView navAccountCenter;
	//四个主要Page
	private com.mibevia.app.fragment.MxdHomeAPageFragment homeFragment;
	/**
	 * Each fragment is created on its first showing and then cached, so these stay null until
	 * their tab is opened; hideFragment skips the nulls.
	 */
	private com.mibevia.app.fragment.MxdFinanceHomeFragment financeFragment;
	private com.mibevia.app.fragment.ScoreShoppingHomeFragment shoppingFragment;
	private AccountCenterFragment accountFragment;
	/**
	 * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
	 * toast.
	 */
	long lastBackPressTime = 0;
	/**
	 * 推送服务
	 */
	public PushAgent pushAgent;
	/**
	 * Indexed by tab position in showFragment; positions 0 to 3 use the first four entries.
	 */
	String[] pageIds = new String[]{"sy_02_02_01_01", "sy_02_02_02_01", "sy_02_02_03_01", "sy_02_02_04_01",""};
	/**
	 * 当前Tab位置
	 */
	private int selectedTab = -1;
	int navInactiveSize = 72;
	int navActiveSize = navInactiveSize * 1;
	
	public int getSelectedTab() {
		return selectedTab;
	}

	public void setSelectedTab(int selectedTab) {
		this.selectedTab = selectedTab;
	}

	/** 引导图片列表,对应每个不同的引导事件 */
	private int[] myGuideImages = new int[] { R.drawable.my_guide_1, R.drawable.my_guide_2 };
	/**
	 * Shown in order; GuideTag.index points into this array or into myGuideImages.
	 */
	private int[] homeGuideImages = new int[] { R.drawable.home_guide_1, R.drawable.home_guide_2, R.drawable.home_guide_3 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must follow setContentView so the injected views exist before switchTab touches the nav
		// icons and guide layout.
		ViewUtils.inject(this);
		enableSlidingFinish(false);

		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		AppLog.debug("屏幕信息：" + dm);

		pushAgent = PushAgent.getInstance(this);
		pushAgent.enable();
		// Set before switchTab, because showFragment begins its transaction on this manager.
		fragmentManager = getSupportFragmentManager();
		// With guideEnabled true, showFragment skips updateGuide, so no guide opens on start; this
		// call also creates homeFragment, which later guide code uses.
		switchTab(0, guideEnabled);
		MinxinApplication.enableFlag = true;
		startUploadService();
	}

	private void startUploadService () {
        AppLog.info("开启服务，上传日志");
        Intent service = new Intent(this, UploadService.class);
        startService(service);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two presses within 2000 ms exit: a press at 10000 ms shows the toast, and a press at
			// 11500 ms gives 1500, which is not above 2000, so events are flushed and the app
			// exits.
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				showShortToast(R.string.exit_app);
				lastBackPressTime = System.currentTimeMillis();
			} else {
				AnalysisTracker.flushEvents();
				ActivityStack.getInstance().exitApp();
			}
		}
		// Back is always consumed so the system does not finish the activity; other keys go to the
		// superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	@OnClick(value = { R.id.iv_guide, R.id.iv_bottom_close, R.id.iv_nav_home, R.id.iv_nav_finance, R.id.iv_nav_shopping, R.id.iv_nav_account_center })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_guide:// 点击引导，打开引导提示
				// The guide only advances when guideEnabled is false; with the default true, taps
				// on the guide image do nothing here.
				if(!guideEnabled){
					updateGuide(true);
				}
				break;
			case R.id.iv_bottom_close:// 关闭引导按钮
				guideLayout.setVisibility(View.GONE);
				// homeFragment was created by the switchTab(0) call in onCreate, so it is set
				// here.
				homeFragment.recheckOpenAccountNotice();
				if (currentTab == 0) {// 如果是首页，保存当前版本及是否显示引导的标记
					PreferenceUtil.put(MainActivity.this, "guide_home_version", (Integer) getVersionCode());
					PreferenceUtil.put(MainActivity.this, "is_show_guide_home", (Boolean) true);
				} else if (currentTab == 3) {// 如果是个人中心,保存当前版本及是否显示引导的标记
					PreferenceUtil.put(MainActivity.this, "guide_my_version", (Integer) getVersionCode());
					PreferenceUtil.put(MainActivity.this, "is_show_guide_my", (Boolean) true);
				}
				break;
			case R.id.iv_nav_home://点击切换到首页
				switchTab(0, guideEnabled);
				break;
			case R.id.iv_nav_finance://点击切换到投资
				switchTab(1, guideEnabled);
				break;
			case R.id.iv_nav_shopping://点击切换到积分
				switchTab(2, guideEnabled);
				break;
			case R.id.iv_nav_account_center://点击切换到个人中心
				switchTab(3, guideEnabled);
				break;
		}
	}
	
	/**
	 * Every icon is reset to gray first, so only the chosen one is colored; an index outside 0 to
	 * 3 leaves all four gray.
	 */
	private void highlightTab(int i){
		resetNavIcons();
		switch(i){
			case 0://home
				navHome.setImageResource(R.drawable.nav_home);
				applyIconSize(navHome, navActiveSize);
				break;
			case 1://finance
				navFinance.setImageResource(R.drawable.nav_finance);
				applyIconSize(navFinance, navActiveSize);
				break;
			case 2://shopping
				navShopping.setImageResource(R.drawable.nav_shopping);
				applyIconSize(navShopping, navActiveSize);
				break;
			case 3://my
				navAccountCenter.setImageResource(R.drawable.nav_account_center);
				applyIconSize(navAccountCenter, navActiveSize);
				break;
		}
	}
	private void resetNavIcons(){
		applyIconSize(navHome, navInactiveSize);
		applyIconSize(navFinance, navInactiveSize);
		applyIconSize(navShopping, navInactiveSize);
		applyIconSize(navAccountCenter, navInactiveSize);
		
		navHome.setImageResource(R.drawable.nav_home_gray);
		navFinance.setImageResource(R.drawable.nav_finance_gray);
		navShopping.setImageResource(R.drawable.nav_shopping_gray);
		navAccountCenter.setImageResource(R.drawable.nav_account_center_gray);
	}
	private void applyIconSize(ImageView icon, int size) {
	}
	
	/**
	 * 显示指定位置的Fragment
	 */
	public void showFragment(int position, boolean toGuide, Bundle... args) {
		// 当前正在显示的界面
        currentTab = position;
        onTabChanging();

		// 获取操作,Fragment事务机制
		FragmentTransaction ft = fragmentManager.beginTransaction();
		
		// 隐藏所有页面
		hideAllFragments(ft);

		// currentTab must be set before updateGuide runs, since it reads it; a position past the
		// end of pageIds throws.
		notePointUmeng(pageIds[position]);// 统计
		titleVisible = true;
		switch (position) {
			case 0:// 首页
				if (homeFragment == null) {
					homeFragment = new com.mibevia.app.fragment.MxdHomeAPageFragment();
					ft.add(R.id.content, homeFragment);
				} else {
					ft.show(homeFragment);
				}
				// Only the home tab registers the home fragment on the event bus; the other tabs
				// unregister it, so it gets events only while shown.
				resumeHomePage();
				break;
	
			case 1:// 投资
				titleVisible = false;
				if (financeFragment == null) {
					financeFragment = new com.mibevia.app.fragment.MxdFinanceHomeFragment();
					ft.add(R.id.content, financeFragment);
				} else {
					ft.show(financeFragment);
				}
				pauseHomePage();
				AppLog.verbose("跳转投资");
				break;
	
			case 2:// 积分
				if (shoppingFragment == null) {
					shoppingFragment = new com.mibevia.app.fragment.ScoreShoppingHomeFragment(this);
					ft.add(R.id.content, shoppingFragment);
				} else {
					ft.show(shoppingFragment);
				}
				pauseHomePage();
				AppLog.verbose("跳转积分首页");
				break;
	
			case 3:// 个人中心
				// 如果未登录,去登陆
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				// When logged out, the login screen opens and no fragment is added, so after
				// commit the container shows nothing; currentTab stays 3, which onResume uses to
				// re-route.
				if (!app.isLoggedIn()) {
					startActivity(LoginActivity.class);
					
					
				} else {// 如果已经登陆
					if (accountFragment == null) {
						accountFragment = new AccountCenterFragment();
						ft.add(R.id.content, accountFragment);
					} else {
						ft.show(accountFragment);
					}
					AppLog.verbose("个人中心首页");
				}
				pauseHomePage();
				break;
		}
		// All hides, adds and shows go out in one commit, so the switch applies at once.
		ft.commit();
		// Every caller here passes guideEnabled, so the guide check runs only when guideEnabled is
		// false.
		if (!toGuide) {// 更新引导页
			updateGuide(false);
		}
	}
	
	private void resumeHomePage() {
		if (homeFragment != null) {
			EventBusHelper.register(homeFragment);
		}
	}
	private void pauseHomePage() {
		if (homeFragment != null) {
			EventBusHelper.unregister(homeFragment);
		}
	}
	
	/**
	 * 隐藏所有Fragment
	 */
	private void hideAllFragments(FragmentTransaction ft) {
		hideFragment(homeFragment, ft);
		hideFragment(financeFragment, ft);
		hideFragment(shoppingFragment, ft);
		hideFragment(accountFragment, ft);
	}
	
	/**
	 * Takes the common fragment base type so one helper hides all four tabs.
	 */
	private void hideFragment(com.mibevia.app.base.BaseMinXinFragment cachedFragment, FragmentTransaction ft) {
		if (cachedFragment != null) {
			ft.hide(cachedFragment);
		}
	}

	/**
	 * 更新引导
	 */
	public void updateGuide(boolean toNext) {
		if(!toNext){//判断引导
			if(currentTab == 0){//对首页引导
				// A saved version that differs from the current one resets the seen flag: with the
				// default 0 and version 12, the flag becomes false and the guide starts at image
				// 0.
				if(PreferenceUtil.get(this, "guide_home_version",(Integer)0) !=getVersionCode() ){
					PreferenceUtil.put(this, "is_show_guide_home", false);
				}
				if(PreferenceUtil.get(this, "is_show_guide_home",false)){
					guideLayout.setVisibility(View.GONE);
					homeFragment.recheckOpenAccountNotice();
				}else{
					guideLayout.setVisibility(View.VISIBLE);
					guideImage.setBackgroundResource(homeGuideImages[0]);
					guideImage.setTag(new GuideTag("homeGuideImages", 0));
				}
			}else if(currentTab == 3 && app.isLoggedIn()){//我的菜单
				if(PreferenceUtil.get(this, "guide_my_version",(Integer)0) !=getVersionCode() ){
					PreferenceUtil.put(this, "is_show_guide_my", false);
				}
				if(PreferenceUtil.get(this, "is_show_guide_my",false)){
					guideLayout.setVisibility(View.GONE);
					homeFragment.recheckOpenAccountNotice();
				}else{
					guideLayout.setVisibility(View.VISIBLE);
					guideImage.setBackgroundResource(myGuideImages[0]);
					guideImage.setTag(new GuideTag("myGuideImages", 0));
				}
			}
		}else{//显示下一个页面
			// Expects the tag set when updateGuide(false) started the guide.
			GuideTag t = (GuideTag) guideImage.getTag();
            if(t.key.equals("homeGuideImages")){
            	// The home guide has three images: index 0 goes to 1, then 2; at index 2, 3 < 3
            	// fails, so the overlay hides and the version and seen flag are saved.
            	if (t.index + 1 < homeGuideImages.length) {// 更换引导界面的场景
    				guideImage.setBackgroundResource(homeGuideImages[t.index + 1]);
    				t.index++;
    				guideImage.setTag(t);
    			}else{
    				guideLayout.setVisibility(View.GONE);
    				PreferenceUtil.put(app, "guide_home_version", (Integer) getVersionCode());
    				PreferenceUtil.put(app, "is_show_guide_home", (Boolean) true);
    				homeFragment.recheckOpenAccountNotice();
    			}
            }else{
            	if (t.index + 1 < myGuideImages.length) {// 更换引导界面的场景
    				guideImage.setBackgroundResource(myGuideImages[t.index + 1]);
    				t.index++;
    				guideImage.setTag(t);
    			} else {
    				guideLayout.setVisibility(View.GONE);
    				PreferenceUtil.put(app, "guide_my_version", (Integer) getVersionCode());
    				PreferenceUtil.put(app, "is_show_guide_my", (Boolean) true);
    				homeFragment.recheckOpenAccountNotice();
    			}
            }
		}
	}
	
	/**
	 * Tab last requested, set in showFragment even when the login screen opens instead; onClick,
	 * updateGuide and onResume read it.
	 */
	int currentTab;
	/**
	 * 切换到指定Tab
	 */
	public void switchTab(int tabIndex, boolean toGuide) {
		highlightTab(tabIndex);
		showFragment(tabIndex, toGuide);
	}
	
	private void onTabChanging(){
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the flag that onCreate set, then stops the sync, upload and debug services.
		MinxinApplication.enableFlag = false;
		//关闭服务，同步账户
		Intent service = new Intent(this, SyncService.class);
        Intent debug = new Intent(this, DebugService.class);
        stopService(service);
        Intent upload = new Intent(this, UploadService.class);
        stopService(upload);
        stopService(debug);
	}
	@Override
	protected void onResume() {
		super.onResume();
		syncUserInfo();
		if (pushAgent != null) {
			// Read on each resume, with true as the default, so a change to the setting takes
			// effect when the user returns here.
			boolean isPush = PreferenceUtil.get(MainActivity.this, "isPush", true);
			if (isPush) {
				pushAgent.enable();// 允许推送
			} else {
				pushAgent.disable();// 关闭推送
			}
		}
		// After returning from login from the account tab: a user still logged out is sent to
		// home, and a logged-in user re-enters tab 3 so the account fragment is added now.
		if(currentTab == 3){//如果在个人中心
    		if(!app.isLoggedIn()){
    			TabSwitchUtils.switchTab(0);
    		}else{
    			TabSwitchUtils.switchTab(3);
			}
    	}
	}
	
	private void syncUserInfo(){
		// Nothing is refreshed while logged out.
		if(app.isLoggedIn()){//如果已经登录，开启信息同步 
        	// Runs a full refresh until AppState.synced is set, then switches to
        	// refresh(null).
        	if (!AppState.synced) {
        		MessageManager.refresh();
        	} else {
        		MessageManager.refresh(null);
        	}
        }
	}
	
	public int getVersionCode() {
        // Stays -1 if the lookup fails, which never equals the stored default 0, so the guide
        // check still treats it as a new version.
        int versionCode = -1;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
	
	/**
	 * Mutable: updateGuide increments index in place and sets the same object back on the image.
	 */
	class GuideTag {
        String key;
        int index;

        public GuideTag(String key, int index) {
            this.key = key;
            this.index = index;
        }
    }
}
