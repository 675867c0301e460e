/*
 * Hosts a WebviewFragment in content_fragment, passing the launching intent's extras to it as
 * arguments, and hands key presses to it.
 */
package com.mibevia.app.activity;

import android.view.KeyEvent;

import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.fragment.WebviewFragment;

public class WebViewActivity extends BaseMXActivity {
	private WebviewFragment webFragment;
	@Override
	public int setLayoutResId() {
		return R.layout.activity_webview;
	}

	@Override
	public void initView() {
		webFragment = new WebviewFragment();
		webFragment.setArguments(getIntent().getExtras());

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_fragment, webFragment).commit();
	}

	@Override
	public void loadData() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Once the fragment exists, its answer is final and the superclass never sees the key;
		// super is used only before initView creates the fragment.
		if(webFragment != null){
			return webFragment.onKeyDown(keyCode,event);
		}
		 return  super.onKeyDown(keyCode, event);
	}

	
}
