/*
 * Displays an HTML string from the launching Intent's "content" extra in a WebView with JavaScript
 * enabled, using the "title" extra as the top-bar title.
 */
package com.mibevia.app.activity;

import android.webkit.WebView;

import com.app.mobile.base.util.WebViewUtils;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;

public class GetDealWebkitActivity extends BaseMXActivity {

    private String title, content;
    private WebView webView;

    @Override
    public int setLayoutResId() {
        return R.layout.recharge_webkit_activity;
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.recharge_webkit_id);
        WebViewUtils.configure(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        title = getIntent().getStringExtra("title");
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText(title);
        content = getIntent().getStringExtra("content");
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // The charset in the MIME type makes the WebView read the string as UTF-8; a null encoding
        // means the content is not treated as base64.
        webView.loadData(content, "text/html;charset=UTF-8", null);
    }

    @Override
    public void loadData() {
    }
}
