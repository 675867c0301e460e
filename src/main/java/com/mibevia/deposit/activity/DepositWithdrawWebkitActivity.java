/*
 * Hosts the bank's withdrawal page: the URL and title come from the "data" extra, and the page is
 * opened by POSTing the "params" extra to that URL. onResume posts each time it runs, so
 * loadParams must already have filled url and params, and returning to this screen reloads the
 * page with the same body. Navigation to the forgot-password link opens JxPwdAuthActivity with
 * source 3 instead of loading the page. A link containing the withdraw callback path is returned
 * under "url_withdraw" with result code 2, which DepositWithdrawNextActivity forwards.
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
import com.mibevia.consume.beans.bean.WebViewData;

import java.util.HashMap;

import org.apache.http.util.EncodingUtils;

public class DepositWithdrawWebkitActivity extends BaseMXActivity {

    @ViewInject(R.id.titleBar)
    public TitleBar titleBar;

    @ViewInject(R.id.action_webkit)
    public WebView webView;

    @ViewInject(R.id.progressBar)
    public ProgressBar progressBar;

    private String title;

    /**
     * Empty until loadParams copies the URL from the "data" extra.
     */
    public String url = "";

    private HashMap<String, BaseWebAction> actionMap = new HashMap<>();

    //post参数
    private String params = "";
    //提现忘记密码链接
    private String forgetPwdUrl = "";

    @Override
    public int setLayoutResId() {
        return R.layout.action_webview;
    }

    @Override
    public void initView() {
        WebViewUtils.configure(webView);
        // loadParams must have filled url and params before onResume posts them.
        initTitleBar();
        loadParams();
        setupWebView();
    }

    @Override
    public void loadData() {
    }

    private void initTitleBar() {
        titleBar.setLeftImageResource(R.drawable.nav_back_white)
                .setLeftClickListener(this::onBackClicked)
                .setTitleColor(Color.WHITE).setLeftTextColor(Color.WHITE).setRightTextColor(Color.WHITE)
                .setBackgroundColor(getResources().getColor(R.color.account_center_bg_orange));
    }

    /**
     * The title bar's back arrow finishes at once; only the hardware Back key steps back through
     * page history.
     */
    final void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting on every resume means that coming back from JxPwdAuthActivity, or from the
        // background, restarts the bank page from its first request.
        loadPostUrl(webView, url);
    }

    @Override
    public void onClick(View v) {
    }

    private void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            boolean flag = false;

            //是否忘记密码页
            if (!StringUtils.isEmpty((CharSequence) forgetPwdUrl) && url.endsWith(forgetPwdUrl)) {

                Bundle bundle = new Bundle();
                bundle.putInt("source", 3);
                startActivity(JxPwdAuthActivity.class, bundle);

                flag = true;//不继续在 webView 中加载该链接
            } else {
                // Otherwise a URL containing the callback path ends the screen with result code 2
                // and the full URL, so the caller can inspect it. flag stays false for this and
                // every other link.
                if (url.contains("jiangXiBank/withdraw/callBack")) {
                    Intent intent = new Intent();
                    intent.putExtra("url_withdraw", url);
                    setResult(2, intent);
                    finish();
                }

            }

            return flag;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书错误时不继续加载页面内容
            handler.cancel();
            error.getCertificate();
        }

    };

    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A title from the "data" extra wins over the page's own title.
            if (StringUtils.isEmpty((CharSequence)
                    com.mibevia.deposit.activity.DepositWithdrawWebkitActivity.this.title)) {
                com.mibevia.deposit.activity.DepositWithdrawWebkitActivity.this.titleBar.setTitle(
                        title);
            } else {
                com.mibevia.deposit.activity.DepositWithdrawWebkitActivity.this.titleBar.setTitle(
                        com.mibevia.deposit.activity.DepositWithdrawWebkitActivity.this.title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Shown when a load reports 0, updated in between, and hidden at 100.
            if (newProgress == 0) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
            progressBar.postInvalidate();
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

        ;
    };

    private void loadParams() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, url and params both stay empty.
        if (bundle != null) {
            WebViewData data = (WebViewData) bundle.getSerializable("data");
            forgetPwdUrl = bundle.getString("FORGERPWD_URL");

            if (data != null) {
                url = data.url;
                title = data.titleText;
                TitleBar.ActionItem rightAction = data.rightAction;
                // A non-empty title is shown at once, before the page reports its own.
                if (!TextUtils.isEmpty(title)) {
                    titleBar.setTitle(title);
                }
            }

            params = bundle.getString("params");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {

        // These are the same settings as the set-password screen: JavaScript, DOM storage, and a
        // database and app cache under webcache in the files directory.
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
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

    /**
     * Sends params, converted to bytes by EncodingUtils, as the POST body to url. It takes the
     * WebView and URL as arguments but reads params from the field.
     */
    public void loadPostUrl(WebView view, String url) {

        view.postUrl(url, EncodingUtils.getBytes(params, "BASE64"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through goBack. Every key returns true, so none reaches the base activity
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return true;
    }
}
