/*
 * Displays a web page opened by POSTing the "params" extra to the "url" extra, and closes itself
 * once the page navigates to a link containing the "success" or "failed" extra. initView attaches
 * the WebView clients in setupWebView and only then calls loadParams, so both clients see the load
 * that loadParams starts. The WebViewClient turns a matching navigation into result code 1, with
 * the matched link under "result". The WebChromeClient drives the progress bar and the title. The
 * Back key walks the WebView history before closing.
 */
package com.mibevia.deposit.activity;

import android.annotation.SuppressLint;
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

/**
 * describe:设置密码网页，以 post 参数加载传入的 url 页面
 */

public class DepositWebSetPasswordActivity extends BaseMXActivity {

    @ViewInject(R.id.titleBar)
    public TitleBar titleBar;

    @ViewInject(R.id.action_webkit)
    public WebView webView;

    @ViewInject(R.id.progressBar)
    public ProgressBar progressBar;

    private String title;
    /**
     * Both return links are filled from the "success" and "failed" extras in loadParams and are
     * matched as substrings of each navigated URL.
     */
    private String successUrl;//成功回跳链接
    private String failedUrl;//失败回跳链接

    public String url = "";

    private HashMap<String, BaseWebAction> actionMap = new HashMap<>();
    @Override
    public int setLayoutResId() {
        return R.layout.action_webview;
    }

    @Override
    public void initView() {
        // setupWebView must come before loadParams, because the clients have to be attached before
        // postUrl starts loading.
        WebViewUtils.configure(webView);
        initTopBar();
        initListeners();
        setupWebView();
        loadParams();
    }

    @Override
    public void loadData() {
    }

    private void initListeners() {
    }

    private void initTopBar() {
        // The title bar's back arrow finishes at once, whereas the hardware Back key goes through
        // goBack and steps back through page history first.
        titleBar.setLeftImageResource(R.drawable.nav_back_white)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setTitleColor(Color.WHITE)
                .setLeftTextColor(Color.WHITE)
                .setRightTextColor(Color.WHITE)
                .setBackgroundColor(getResources().getColor(R.color.account_center_bg_orange));
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Called only from onKeyDown. It steps back one page when the WebView has history, otherwise
     * it closes the activity.
     */
    private void goBack(){
        if(webView != null && webView.canGoBack()){
            webView.goBack();
        }else{
            finish();
        }
    }
    WebViewClient webViewClient = new WebViewClient(){

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from loading the matched link while the activity
            // finishes; any other URL returns false and loads normally. Success is tested first,
            // so a URL containing both links counts as success. For example, with successUrl
            // "pwd/ok", a navigation to ".../pwd/ok?id=7" matches the first branch.
            boolean flag = false;

            //设置成功后，回跳前页面
            if (url.contains(successUrl)) {
                Intent intent = new Intent();
                intent.putExtra("result", successUrl);
                // Both outcomes use result code 1, so only the "result" extra, which holds the
                // matched link, tells them apart.
                setResult(1, intent);
                finish();
                flag = true;
            }else if (url.contains(failedUrl)){
                Intent intent = new Intent();
                intent.putExtra("result", failedUrl);
                setResult(1, intent);
                finish();
                flag = true;
            }

            return flag;
        }

        @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书错误时不继续加载页面内容
            handler.cancel();
            error.getCertificate();
        }

    };

    WebChromeClient webChromeClient = new WebChromeClient(){
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A non-empty activity title wins over the page's own title, so the bar keeps that
            // text across page changes.
            if(StringUtils.isEmpty((CharSequence) DepositWebSetPasswordActivity.this.title)){
                DepositWebSetPasswordActivity.this.titleBar.setTitle(title);
            }else{
                DepositWebSetPasswordActivity.this.titleBar.setTitle(DepositWebSetPasswordActivity.this.title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar is shown when a load reports 0, updated in between, and hidden at 100, when
            // the page has fully loaded.
            if(newProgress == 0){
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
            progressBar.postInvalidate();
            if(newProgress == 100){
                progressBar.setVisibility(View.GONE);
            }
        };
    };

    private void loadParams() {
        // Without extras nothing is posted and both return links stay null.
        Bundle bundle = getIntent().getExtras();
        if(bundle !=null){
            String url = bundle.getString("url");
            String params = bundle.getString("params");
            successUrl = bundle.getString("success");
            failedUrl = bundle.getString("failed");

            byte[] postData = EncodingUtils.getBytes(params,"base64");
            // postUrl issues a POST to url with postData as the request body.
            webView.postUrl(url, postData);

            if (!TextUtils.isEmpty(title)) {
                titleBar.setTitle(title);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled") private void setupWebView() {
        // JavaScript, DOM storage and the database are enabled, and both the database and the app
        // cache live under webcache in the app's files directory.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        String dir = getFilesDir().getAbsolutePath()+"/webcache";
        webView.getSettings().setDatabasePath(dir);
        webView.getSettings().setAppCachePath(dir);
        webView.getSettings().setAppCacheEnabled(true);
        webView.requestFocus();
        webView.getSettings().getAllowFileAccess();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to goBack. True is returned for every key, so no key event falls through
        // to the base activity handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            goBack();
        }
        return true;
    }
}
