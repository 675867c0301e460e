/*
 * Applies one WebView setup under several alias names: JavaScript and DOM storage on, UTF-8
 * default encoding, wide viewport fitted to the screen, default caching, and a plain WebViewClient
 * so links load inside the view. A separate helper resumes a view.
 */
package com.app.mobile.base.util;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebViewUtils {

    private WebViewUtils() {
    }

    public static void init(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient());
    }

    public static void configure(WebView webView) {
        init(webView);
    }

    public static void setup(WebView webView) {
        init(webView);
    }

    public static void setupWebView(WebView webView) {
        init(webView);
    }

    public static void resume(WebView webView) {
        if (webView != null) {
            webView.onResume();
            // resumeTimers applies to the whole process, resuming timers for every WebView and not
            // just this one.
            webView.resumeTimers();
        }
    }
}
