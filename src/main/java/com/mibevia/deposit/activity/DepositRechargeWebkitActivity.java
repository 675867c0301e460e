/*
 * Shows the recharge web page by POSTing the "params" extra to the URL carried in the serialized
 * WebViewData extra. The POST is repeated on every onResume, not in initView. When the page
 * navigates to a URL containing "rechargeSuccessCallBack", the activity returns result code 1 with
 * that URL under "url_recharge" and finishes, which DepositRechargeManageActivity handles. The
 * hardware back key steps back through web history before finishing, while the title-bar back icon
 * finishes at once.
 */
package com.mibevia.deposit.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.WebViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.view.TitleBar;
import com.mibevia.consume.beans.bean.WebViewData;

import org.apache.http.util.EncodingUtils;

/**
 * 存管充值
 */
public class DepositRechargeWebkitActivity extends BaseMXActivity {

    public
    @ViewInject(R.id.titleBar)
    TitleBar titleBar;
    public
    @ViewInject(R.id.action_webkit)
    WebView webView;
    public
    @ViewInject(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Taken from WebViewData.url; it stays "" when the extra or its data is missing.
     */
    public String url = "";
    /**
     * POST body source; it becomes null if the bundle has no "params" entry.
     */
    private String params = "";

    @Override
    public void onClick(View v) {

    }

    @Override
    public int setLayoutResId() {
        return R.layout.action_webview;
    }



    /**
     * Arguments and settings are prepared here; the actual load happens in onResume.
     */
    @Override
    public void initView() {

        WebViewUtils.init(webView);

        initTitleBar();
        loadArguments();
        initWebSettings();

    }

    @Override
    public void loadData() {
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.drawable.nav_back_white)
                .setLeftClickListener(this::onBackClick)
                .setTitleText("充值")
                .setLeftIconColor(Color.WHITE)
                .setTitleColor(Color.WHITE)
                .setRightTextColor(Color.WHITE)
                .setBackgroundColor(getResources().getColor(R.color.account_center_bg_orange));
    }

    /**
     * Finishes directly, skipping web history, unlike the back key's handleBack.
     */
    final void onBackClick(View v) {
        finish();
    }

    private void handleBack() {
        // Steps back one page while the WebView has history; otherwise the activity closes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void loadArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            WebViewData data = (WebViewData) bundle.getSerializable("data");
            if (data != null) {
                url = data.url;
            }
            params = bundle.getString("params");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and on every return to this screen, so coming back from another
        // screen re-POSTs and restarts the page.
        postUrlWithParams(webView, url);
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
        // setMixedContentMode exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.requestFocus();
        webView.getSettings().getAllowFileAccess();

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    public void postUrlWithParams(WebView webView, String url) {
        // Sends params as the POST body, turned into bytes by EncodingUtils using the charset name
        // given here.
        webView.postUrl(url, EncodingUtils.getBytes(params, "BASE64"));
    }

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 根据url 判断是哪个操作
            AppLog.i("江西充值url：" + url);
            // Matches anywhere in the URL. Result code 1 and the "url_recharge" key are what the
            // manager activity's onActivityResult looks for. Returning false afterwards does not
            // keep the activity open, because finish has already been called.
            if (url.contains("rechargeSuccessCallBack")) {
                Intent intent = new Intent();
                intent.putExtra("url_recharge", url);
                setResult(1, intent);
                finish();
            }
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error aborts the load.
            handler.cancel();
            error.getCertificate();
        }
    };

    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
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
