/*
 * Same login gate as BaseMXLoginCheckActivity, also extending BaseMXActivity: a logged-out user
 * goes to LoginActivity with this class name attached, and this activity finishes before its
 * layout is built.
 */
package com.mibevia.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;

import com.mibevia.reactive.activity.LoginActivity;

/**
 * 该Activity需要判断用户是否登录。<br/>
 * 如：我的-个人中心，如果用户未登录，需要跳入登陆界面
 *
 */
public abstract class BaseMXLoginCheckFragmentActivity extends BaseMXActivity {

	Intent loginIntent;

	@CallSuper
	@Override
	public void onCreate(Bundle savedInstanceState) {
		checkLogin();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 校验登录
	 */
	protected void checkLogin() {
		// The incoming Intent itself is redirected, so any extras it carried reach LoginActivity.
		loginIntent = getIntent();
		// 没有登录
		if (!app.isLoggedIn()) {
            //加入当前Activity的类名，供Login界面登录后回调
            loginIntent.putExtra("CALL_BACK_ACTIVITY", this.getClass().getName());
            //去登录
			loginIntent.setClass(this, LoginActivity.class);
			startActivity(loginIntent);
			finish();
		}
	}

}
