/*
 * Shows how to recharge through the channel chosen by the intent's "type" extra, "zfb" or "bank".
 * initView sets the title and texts for that channel and builds a WebView in code. loadData then
 * starts two independent requests whose answers arrive on the main thread in either order. One
 * answer supplies the channel's H5 link, which is loaded into the WebView. The other fills the
 * account holder's name and card number, which the copy button puts on the clipboard. Both
 * loadChannelUrl and handleChannelUrl branch on channelType, so they rely on initView having read
 * it first.
 */
package com.mibevia.deposit.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.ClipboardUtils;
import com.app.mobile.base.util.StringUtils;
import com.app.mobile.base.util.WebViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.SettingH5UrlReq;
import com.mibevia.app.beans.response.SettingH5UrlResp;
import com.mibevia.consume.view.CustomEditText;
import com.mibevia.deposit.beans.request.DepositAccountInfoReq;
import com.mibevia.deposit.beans.response.DepositAccountInfoResp;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 充值渠道说明
 */
public class DepositRechargeChannelExplainActivity extends BaseMXActivity {
    public
    @ViewInject(R.id.tv_recharge_channel)
    TextView rechargeChannelText;
    public
    @ViewInject(R.id.tv_prompt)
    TextView promptText;
    public
    @ViewInject(R.id.tv_name)
    TextView nameText;
    /**
     * Filled only by fillAccountInfo; the copy button reads its text back, so it stays empty until
     * that request succeeds.
     */
    public
    @ViewInject(R.id.tv_card_id)
    CustomEditText cardIdInput;
    public
    @ViewInject(R.id.tv_bank)
    TextView bankText;
    public
    @ViewInject(R.id.ll_content)
    LinearLayout contentLayout;
    /**
     * Created in setupWebView rather than injected; handleChannelUrl dereferences it, so it must
     * exist before a channel-link answer arrives.
     */
    public WebView webView;

    /**
     * Holds "zfb" or "bank" from the intent; any other value, or no extras at all, leaves the
     * title, texts and request typeSign unset.
     */
    private String channelType;

    @Override
    @OnClick({R.id.btn_copy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_copy:
                String cardId = cardIdInput.getText().toString();
                // An empty field means the account request failed, was rejected, or has not
                // answered yet, so the user is asked to go back and retry.
                if (StringUtils.isEmpty((CharSequence) cardId)) {
                    showShortToast("未获取到您的银行卡号信息，请返回重试！");
                } else {
                    // Copies through the application's base context, not this activity, so the
                    // copy does not depend on this activity's context.
                    ClipboardUtils.copy(cardId, MinxinApplication.getInstance2().getBaseContext());
                    showShortToast("复制成功");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.deposit_recharge_channel;
    }

    @Override
    public void initView() {

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // This "url" extra is only a starting value. For "zfb" or "bank", handleChannelUrl
            // replaces it with the server's link. For any other type, the extra itself is loaded
            // once a successful answer arrives.
            channelUrl = bundle.getString("url");
            channelType = bundle.getString("type");
            // Literal-first equalsIgnoreCase is null-safe, and "ZFB" matches as well as "zfb".
            if ("zfb".equalsIgnoreCase(channelType)) {
                setDefaultAccountCenterStyleTopBar().setTitleMiddleText("支付宝转账");
                rechargeChannelText.setText(R.string.recharge_channel_tv_zfb);
                promptText.setText(R.string.recharge_channel_tv_propmt_zfb);
                bankText.setText("江西银行");
            } else if ("bank".equalsIgnoreCase(channelType)) {
                setDefaultAccountCenterStyleTopBar().setTitleMiddleText("银行转账");
                rechargeChannelText.setText(R.string.recharge_channel_tv_bank);
                promptText.setText(R.string.recharge_channel_tv_propmt_bank);
                bankText.setText("江西银行股份有限公司总行营业部");
            }
        }

        cardIdInput.getPaint().setFakeBoldText(true);
        cardIdInput.setInputType(CustomEditText.InputType.BANK_CARD);

        setupWebView();
    }

    private void setupWebView() {

        // Anonymous subclass that, whenever the width changes, raises the minimum height to the
        // page's content height so contentLayout gives the page room. lastWidth starts at 0, so
        // the first real layout (for example w=1080) always triggers it, while later height-only
        // changes do not.
        webView = new WebView(this) {
            int lastWidth = 0;

            @Override
            protected void onSizeChanged(int w, int h, int ow, int oh) {
                super.onSizeChanged(w, h, ow, oh);
                if (lastWidth != w) {
                    AppLog.log("getContentHeight()" + getContentHeight());
                    setMinimumHeight(getContentHeight());
                    lastWidth = w;
                }
            }
        };

        // Added to the layout before configuration; the view exists in the hierarchy even if no
        // link ever loads.
        contentLayout.addView(webView);

        // The shared helper runs first, and the settings below are applied after it.
        WebViewUtils.init(webView);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Database and app-cache storage both go under the app's private files directory in
        // "webcache".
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
     * Field initialisers run at construction, so this client and webChromeClient are already
     * non-null when setupWebView installs them.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only logs; returning false lets the WebView follow every link itself.
            AppLog.i("检测到充值转账H5页面url：" + url);
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error aborts that load, so the page stays blank or partial instead
            // of proceeding.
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
        }
    };

    /**
     * Defaults to "" so the isEmpty check in handleChannelUrl skips loading when no link is known.
     */
    private String channelUrl = "";

    @Override
    public void loadData() {
        // Both requests are fired together; neither waits for the other.
        loadChannelUrl();
        loadAccountInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 加载账户信息
     */
    public void loadAccountInfo() {
        DepositAccountInfoReq request = new DepositAccountInfoReq();
        // Identifies the account by the logged-in user id taken from the base class's app field.
        request.userId = app.getLoginUserId();
        // Results are observed on the main thread, so both handlers can touch views directly.
        Subscription sb = ApiClient.getService().findAccountCartMsg(RequestBuilder.build(request, "/app/accountCard/findAccountCartMsg.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::fillAccountInfo,
                        this::onAccountInfoError);
        // Registered with the base class alongside the activity's other subscriptions.
        addSubscription(sb);
    }

    final void onAccountInfoError(Throwable throwable) {
        // Every failure, whatever its cause, shows the same no-network toast.
        showNoNetWorkToast();
    }

    /**
     * 填充账户信息
     */
    void fillAccountInfo(DepositAccountInfoResp response) {
        if (null == response) {
            return;
        }
        // Both the outer result and data.result must be "1". For example, result "1" with
        // data.result "0" leaves the name and card fields unchanged, so copying then shows the
        // retry toast.
        if ("1".equalsIgnoreCase(response.result) && null != response.data) {
            if (!"1".equalsIgnoreCase(response.data.result)) {
                return;
            }
            String name = response.data.realName;
            String cardId = response.data.cardNbr;
            nameText.setText(name);
            cardIdInput.setText(cardId);
        }
    }

    /**
     * 加载充值的H5链接
     */
    public void loadChannelUrl() {
        SettingH5UrlReq request = new SettingH5UrlReq();
        // typeSign is "9" for "zfb" and "10" for "bank"; any other channel type sends the request
        // with typeSign unset.
        if ("zfb".equalsIgnoreCase(channelType)) {
            request.typeSign = "9";
        } else if ("bank".equalsIgnoreCase(channelType)) {
            request.typeSign = "10";
        }
        Subscription sb = ApiClient.getService().findAppConfLink(RequestBuilder.build(request, "/borrowApp/findAppConfLink.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleChannelUrl,
                        this::onChannelUrlError);
        addSubscription(sb);
    }

    void onChannelUrlError(Throwable throwable) {
        showNoNetWorkToast();
    }

    void handleChannelUrl(SettingH5UrlResp response) {
        if (null == response) {
            return;
        }
        if ("1".equalsIgnoreCase(response.result) && null != response.data) {
            // Picks the server link that matches the channel; alipayExplainUrl for "zfb",
            // offlineExplainUrl for "bank".
            if ("zfb".equalsIgnoreCase(channelType)) {
                channelUrl = response.data.alipayExplainUrl;
            } else if ("bank".equalsIgnoreCase(channelType)) {
                channelUrl = response.data.offlineExplainUrl;
            }
            // A null or empty link loads nothing and leaves the WebView blank.
            if (!StringUtils.isEmpty((CharSequence) channelUrl)) {
                webView.loadUrl(channelUrl);
            }
        }
    }

}
