/*
 * Shows a payment page in a WebView by POSTing the intent's url extra, and returns to the caller
 * once the page navigates to a recharge-result address. onCreate sets up the title bar and WebView
 * and installs a client that catches result addresses both when a page starts and when a load may
 * be overridden. It then starts the POST and installs a chrome client that drives the progress
 * bar. On a result address, handleRechargeUrl extracts an id, sends it as an analytics event, sets
 * result code 1 with the full address under "URL", and finishes.
 */
package com.mibevia.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.WebViewUtils;
import com.mibevia.R;
import com.mibevia.app.base.BaseMinXinActivity;
import com.mibevia.app.utils.AnalysisTracker;
import com.mibevia.app.view.TitleBar;

import cz.msebera.android.httpclient.util.EncodingUtils;

import java.util.HashMap;
import java.util.Map;

public class RechargeWebkitActivity extends BaseMinXinActivity {
    private WebView webView;
    public TitleBar titleBar;
    private ProgressBar progressBar;

    private String url;
    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.recharge_webkit_activity);
        webView = (WebView) findViewById(R.id.recharge_webkit_id);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        WebViewUtils.setup(webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        setupTitleBar();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                AppLog.debug(url);
                // Result addresses are caught here as well as in shouldOverrideUrlLoading, so
                // handleRechargeUrl can run from either; for them the base onPageStarted is
                // skipped.
                if (url.startsWith("http://a.com")) {
                    handleRechargeUrl(url);
                } else {
                    super.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                AppLog.debug(url);

                boolean returnValue = false;

                if (url.startsWith("http://a.com")) {
                    // Returning true stops the WebView from loading the result address itself.
                    returnValue = true;
                    handleRechargeUrl(url);
                } else {

                    returnValue = super.shouldOverrideUrlLoading(webView, url);
                }
                return returnValue;

            }

            private void handleRechargeUrl(String url) {
                // The prefix is removed and everything from the first slash onward is dropped. For
                // example, a remainder of "123/ok" gives the id "123".
                String rechargeId = url.replaceAll("^http://a.com", "").replaceAll("/.*", "");
                Map<String, String> datas = new HashMap<String, String>();
                datas.put("recharge_id", rechargeId);
                AnalysisTracker.sendDefaultEvent(datas);

                Intent intent = new Intent();
                intent.putExtra("URL", url);

                // Result code 1 and the address under "URL" reach the calling activity through
                // onActivityResult.
                setResult(1, intent);

                finish();
            }
        });

        // The text before the first '?' of the url extra becomes the POST target
        // and the text after it, if any, becomes the body. Anything after a second '?' is dropped.
        url = this.getIntent().getStringExtra("url");
        // A missing or empty extra starts no load and only shows a toast, so the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            String[] tempArray = url.split("\\?");
            webView.postUrl(tempArray[0], EncodingUtils.getBytes(tempArray.length > 1 ? tempArray[1] : "", "base64"));
        } else {
            showShortToast("没有获取到支付信息");
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Values between 0 and 100 only update the bar; it is shown only at 0 and hidden
                // only at 100.
                if (newProgress == 0) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                progressBar.setProgress(newProgress);
                progressBar.postInvalidate();

                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setupTitleBar() {
        titleBar.setLeftImageResource(R.drawable.nav_back_white).setLeftClickListener(this::onBackClick)//-1是白色
                .setLeftTextColor(Color.WHITE).setTitle("确认支付").setTitleColor(Color.WHITE).setActionTextColor(Color.WHITE)
                .setBackgroundColor(getResources().getColor(R.color.account_center_bg_orange));

    }

    /**
     * Closes the screen without setting a result, so the caller receives the default cancelled
     * result rather than code 1.
     */
    final void onBackClick(View view) {
        finish();
    }
}
