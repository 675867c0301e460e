/*
 * Opens a web page by POSTing the "params" extra to the "url" extra as soon as the view is set up.
 * It then watches each navigation for three URLs taken from the extras. A URL ending with
 * forgetPwdUrl opens JxPwdAuthActivity and keeps this page open. A URL containing successUrl or
 * failedUrl returns result code 1, with the matched value under "result", and finishes. The title
 * follows the loaded page's title unless pageTitle is non-empty.
 */
package com.mibevia.deposit.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.app.mobile.base.util.StringUtils;
import com.app.mobile.base.util.WebViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.actions.inter.BaseWebAction;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.view.TitleBar;

import cz.msebera.android.httpclient.util.EncodingUtils;

import java.util.HashMap;

public class DepositWebInvestActivity extends BaseMXActivity {

	public @ViewInject(R.id.titleBar)
	TitleBar titleBar;
	public @ViewInject(R.id.action_webkit)
	WebView webView;
	public @ViewInject(R.id.progressBar)
	ProgressBar progressBar;

	/**
	 * Substrings matched against each navigated URL; they come from the "success" and "failed"
	 * extras.
	 */
	private String successUrl;
	private String failedUrl;
	private String pageTitle;
	/**
	 * Suffix matched against navigated URLs. When it is "", the forgotten-password check is
	 * skipped entirely.
	 */
	protected String forgetPwdUrl="";
	public String extraUrl = "";

	private HashMap<String, BaseWebAction> actionHandlers = new HashMap<>();

	@Override
	public int setLayoutResId() {
		return R.layout.action_webview;
	}

	@Override
	public void initView() {

		WebViewUtils.init(webView);

		initTitleBar();
		setupWebActionHandlers();
		initWebSettings();

		// Runs after initWebSettings, so the clients are installed before the first navigation and
		// shouldOverrideUrlLoading sees it.
		loadPage();
	}

	private void setupWebActionHandlers() {
	}

	@Override
	public void loadData() {
	}

	private void initTitleBar() {
		titleBar.setLeftIcon(R.drawable.nav_back_white)
				.setLeftClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}).setLeftIconColor(Color.WHITE)
				.setTitleColor(Color.WHITE)
				.setRightTextColor(Color.WHITE)
				.setBackgroundColor(getResources().getColor(R.color.account_center_bg_orange));
	}

	private void handleBack() {
		// Steps back through web history first and finishes only when none is left.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}


	@Override
	public void onClick(View v) {

	}

	private void loadPage() {
		Bundle bundle = getIntent().getExtras();
		// Without extras, nothing is posted and the page stays blank.
		if (bundle != null) {
			String url = bundle.getString("url");

			String params = bundle.getString("params");
			successUrl = bundle.getString("success");
			failedUrl = bundle.getString("failed");
			// Read from the key "forger_pwd_url" exactly as spelled; callers must use the same
			// key.
			forgetPwdUrl= bundle.getString("forger_pwd_url");
			// POSTs params as the body, converted to bytes by EncodingUtils with the charset name
			// given.
			webView.postUrl(url, EncodingUtils.getBytes(params, "base64"));
			if(!TextUtils.isEmpty(pageTitle))
				titleBar.setTitleText(pageTitle);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initWebSettings() {
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		String dir = getFilesDir().getAbsolutePath() + "/webcache";
		webView.getSettings().setDatabasePath(dir);
		webView.getSettings().setAppCachePath(dir);
		webView.getSettings().setAppCacheEnabled(true);

		webView.requestFocus();
		webView.getSettings().getAllowFileAccess();

		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
	}

	WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 根据url 判断是哪个操作

			boolean valid = false;

			// Checks run in order: forgotten password, then success, then failure. For example,
			// with forgetPwdUrl "/reset", a URL ending in "/reset" opens JxPwdAuthActivity with
			// source 3, and this page stays open.
			if (!StringUtils.isEmpty((CharSequence) forgetPwdUrl) && url.endsWith(forgetPwdUrl)) {
				valid = true;
				Bundle bundle = new Bundle();
				bundle.putInt("source", 3);
				startActivity(JxPwdAuthActivity.class, bundle);
			}else if (url.contains(successUrl)) {
				valid = true;
				Intent intent = new Intent();
				// The result carries the configured success value, not the full URL, so the caller
				// can compare it with what it passed in.
				intent.putExtra("result", successUrl);
				setResult(1, intent);
				finish();
			} else if (url.contains(failedUrl)) {
				valid = true;
				Intent intent = new Intent();
				intent.putExtra("result", failedUrl);
				setResult(1, intent);
				finish();
			}
			// True tells the WebView the URL was handled here and must not be loaded; unmatched
			// URLs return false and load normally.
			return valid;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel();
			error.getCertificate();
		}
	};

	WebChromeClient webChromeClient = new WebChromeClient() {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Shows pageTitle when it is non-empty; otherwise the title reported by the page.
			titleBar.setTitleText(StringUtils.isEmpty((CharSequence) pageTitle) ? title : pageTitle);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Progress 0 shows the bar, 100 hides it, and values in between only update it.
			if (newProgress == 0) {
				progressBar.setVisibility(View.VISIBLE);
			}
			progressBar.setProgress(newProgress);
			progressBar.postInvalidate();
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through handleBack. Because true is returned for every key, no key reaches the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
		}

		return true;
	}

}
