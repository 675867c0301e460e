/*
 * Shows a web page in an embedded WebView and turns specially tagged links into native screens or
 * actions. The intent's "type" extra picks the layout and how loadPage builds the request: raw,
 * encrypted with the user's token, or cached. onCreate injects views and configures the WebView.
 * Each onResume runs the stored url through handleUrl, which either allows loading or dispatches
 * on the "mutualapp" query parameter. Clicked links follow the same route through
 * shouldOverrideUrlLoading. A few actions call the API for auth status or sign-in before opening a
 * screen; sharing decodes JSON embedded in the link.
 */
package com.mibevia.app.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.FormatUtils;
import com.app.mobile.base.util.PreferenceUtil;
import com.app.mobile.base.util.StringUtils;
import com.app.mobile.base.util.WebViewUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.base.BaseMinXinActivity;
import com.mibevia.app.base.LoadingDialog;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.bean.ShareInfo;
import com.mibevia.app.beans.request.AuthInfoReq;
import com.mibevia.app.beans.request.SingnInReq;
import com.mibevia.app.beans.response.AuthInfoResp;
import com.mibevia.app.beans.response.SignInResp;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.utils.MXShareUtils;
import com.mibevia.app.utils.TabSwitchUtils;
import com.mibevia.reactive.activity.LoginActivity;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

public class Action_Webkit extends BaseMinXinActivity {
    @ViewInject(R.id.user_center_rl_title)
    private RelativeLayout titleBar;  //标题部分
    @ViewInject(R.id.top)
    private ViewGroup topView;
    @ViewInject(R.id.abl)
    public AppBarLayout appBarLayout;

    @ViewInject(R.id.rl_content)
    private RelativeLayout contentLayout;
    @ViewInject(R.id.nsv)
    private NestedScrollView scrollView;
    @ViewInject(R.id.tv_topbar_title)
    public TextView titleView;
    @ViewInject(R.id.iv_topbar_left)
    public ImageView backButton;
    @ViewInject(R.id.iv_topbar_right)
    public ImageView rightButton;

    private ProgressBar progressBar;
    private WebView webView;
    private String pageTitle;
    private String url;
    /**
     * Holds the sign flag from the most recent successful sign-in response.
     */
    private int signStatus;

    /**
     * 页面类型
     * 3：H5（可折叠标题布局）
     * 4：客服中心（电话）
     */
    private int pageType;
    /**
     * Filled in initViews; screenHeight is the full display height in pixels and contentHeight is
     * that height minus the status bar.
     */
    DisplayMetrics displayMetrics = new DisplayMetrics();
    int screenHeight, contentHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which loadPage treats like 3 and 4, sending the url through the
        // generic branch.
        pageType = getIntent().getIntExtra("type", 0);
        // Only type 3 gets the collapsing-title layout, and only that layout's views are used by
        // the type 3 sizing in initViews.
        if (pageType == 3) {
            setContentView(R.layout.action_webkit);
        } else {
            setContentView(R.layout.action_webkit_normal);
        }
        // Must run after setContentView so the @ViewInject fields resolve against the chosen
        // layout.
        ViewUtils.inject(this);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void initViews() {
        backButton.setImageResource(R.drawable.nav_back_white);
        titleBar.setBackgroundColor(getResources().getColor(R.color.transaction_management_text_selected));
        titleView.setTextColor(Color.WHITE);
        //进度条
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.action_webkit);

        WebViewUtils.init(webView);

        url = getIntent().getStringExtra("url");
        // The right button is hidden for every type except 0; loadPage shows it again, as a phone
        // icon, only for type 4.
        if (pageType != 0) {
            rightButton.setVisibility(View.GONE);
        }

        //计算内容区高度（屏幕高度减去状态栏高度）
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int statusHigh = FormatUtils.getStatusBarHeight(this);
        screenHeight = displayMetrics.heightPixels;
        // Example: a 1920 px display with a 60 px status bar gives contentHeight 1860.
        contentHeight = screenHeight - statusHigh;

        final RelativeLayout.LayoutParams layoutParams;
        // The scroll view starts below the measured top view and is then given the content height,
        // so it can fill the screen once the app bar collapses.
        if (pageType == 3) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, displayMetrics.heightPixels);

            topView.measure(0, 0);
            int topHigh = topView.getMeasuredHeight();
            layoutParams.topMargin = topHigh;
            scrollView.setLayoutParams(layoutParams);

            scrollView.measure(0, 0);
            layoutParams.height = contentHeight;
            scrollView.setLayoutParams(layoutParams);

            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                    // verticalOffset is zero or negative as the bar collapses. With a 400 px top
                    // view and an offset of -150, the margin becomes 250, keeping the scroll view
                    // pinned under the visible part of the bar.
                    layoutParams.topMargin = topView.getMeasuredHeight() + verticalOffset;
                    scrollView.setLayoutParams(layoutParams);
                }
            });

        }

        initWebView();

    }

    private void initWebView() {
        // Every download request is passed out of the app rather than handled in the WebView.
        webView.setDownloadListener(new FileDownloadListener());//下载
        webView.getSettings().setBuiltInZoomControls(true);//设置显示缩放按钮
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDatabaseEnabled(true); //开启 database storage API 功能
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // The database and app caches share one folder under the app's private files directory.
        String cacheDirPath = this.getFilesDir().getAbsolutePath() + "/webcache";
        webView.getSettings().setDatabasePath(cacheDirPath);
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAppCacheEnabled(true);
        webView.requestFocus();//触屏焦点

        webView.getSettings().getAllowFileAccess();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The callback always returns true, so the WebView never follows a link on its
                // own. Links that handleUrl allows are stored as the current url and reloaded
                // through loadPage, so they get the same encryption rules as the first page. Links
                // it handled natively are dropped and the page stays.
                if (handleUrl(url)) {
                    Action_Webkit.this.url = url;
                    loadPage();
                    // After loadPage has been asked to load a link containing this host, the
                    // activity closes. This works as an exit link for the H5 page.
                    if (url.contains("www.baidu.com")) {
                        finish();
                    }
                }

                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title from onReceivedTitle can be replaced here by the final document title.
                // A null title leaves the previous text.
                pageTitle = view.getTitle();
                if (pageTitle != null) {
                    titleView.setText(pageTitle);
                }

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!StringUtils.isEmpty(title))
                    titleView.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // A progress of 0 shows the bar again for a new load, and 100 hides it. Values in
                // between only update the bar.
                if (newProgress == 0)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                progressBar.postInvalidate();
                if (newProgress == 100)
                    progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 处理跳转链接，返回 true 表示继续在 WebView 中加载
     */
    private Boolean handleUrl(String url) {
        AppLog.debug("----H5----" + url);
        if (url.contains("itms-services://")) {
            return false;
        }
        if (url.contains("weixin")) {
            return true;
        }

        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
        // Without this the sanitizer would drop parameters it has no rule for, and the mutualapp
        // lookup would fail.
        sanitizer.setAllowUnregisteredParamaters(true);
        if (sanitizer.hasParameter("mutualapp")) {

            //mutualapp 参数指定要打开的原生页面
            String param = sanitizer.getValue("mutualapp");

            if (param.equals("login")) {

                startActivity(LoginActivity.class);

            } else if (param.equals("register")) {
                startActivity(AppRegisterActivity.class);
            } else if (param.equals("invest")) {
                Uri uri = Uri.parse(url);
                // The id is parsed as an integer and used as the invest tab index. Without it, tab
                // 2 is opened.
                if (url.contains("Invest_list_id")) {

                    int invest_list_id = Integer.parseInt(uri.getQueryParameter("Invest_list_id"));
                    TabSwitchUtils.switchInvestTab(invest_list_id);
                } else {
                    // 投标列表
                    TabSwitchUtils.switchInvestTab(2);
                }


            } else if (param.equals("fund")) {
                Uri uri = Uri.parse(url);
                if (url.contains("fundid")) {
                    String fundid = uri.getQueryParameter("fundid");
                    Bundle bundle = new Bundle();
                    bundle.putString("fnFundId", fundid);
                    bundle.putInt("type", 1);//1代表来自h5页面
                    startActivity(FundDetailActivity.class, bundle);
                } else {
                    // No fund detail screen is opened. The link is still treated as consumed.
                    showShortToast("后台没有配置基金id");
                }
            } else if (param.equals("invite")) {
                // Opens a screen only after the auth query answers. See requestAuthInfo.
                requestAuthInfo();
            } else if (param.equals("sign_in")) {
                requestSignIn();
            } else if (param.equals("huoyuanjia")) {
                TabSwitchUtils.switchInvestTab(0);

            } else if (param.equals("welfare")) {
                Bundle bundle = new Bundle();
                bundle.putString("from", "0");//0小积分 大福利
                bundle.putString("title", "小积分 大福利");
                startActivity(SmallCreditBigShopActivity.class, bundle);
            } else if (param.equals("mall")) {
                Bundle bundle = new Bundle();
                bundle.putString("from", "1");//1小积分 大商城
                bundle.putString("title", "小积分 大商城");
                startActivity(SmallCreditBigShopActivity.class, bundle);
            } else if (param.equals("product")) {
                // Splits the raw url on "&" and takes the text after the first "=" of the last
                // segment that contains the key. Example: "x?mutualapp=product&product_id=77"
                // gives "77". With no such segment nothing opens.
                String id = null;
                for (String s : url.split("&")) {
                    if (s.contains("product_id")) {
                        //商品ID
                        id = s.split("=")[1];
                    }
                }
                if (id != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("eventId", id);
                    startActivity(GoodsInfoActivity.class, bundle);
                }
            } else if (param.equals("bid")) {
                // Same parsing as product. For example, "bid_id=42" becomes borrowId 42, and the
                // value must be numeric.
                String id = null;
                for (String s : url.split("&")) {
                    if (s.contains("bid_id")) {
                        //bid ID
                        id = s.split("=")[1];
                    }
                }
                if (id != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("borrowId", Integer.parseInt(id));
                    startActivity(FinanceDetailActivity.class, bundle);
                }


            } else if (param.equals("channel")) {
                // The segment match is a plain substring test, so the last segment containing
                // "channel" supplies the id.
                String id = null;
                for (String s : url.split("&")) {
                    if (s.contains("channel")) {
                        //渠道
                        id = s.split("=")[1];
                    }
                }
                if (id != null) {
                    // Channels 1 to 5 open the score list at index 0 to 4. Any other number opens
                    // nothing but still counts as handled.
                    switch (Integer.parseInt(id)) {
                        case 1:
                            Bundle bundle = new Bundle();
                            bundle.putInt("index", 0);
                            startActivity(ScoreListActivity.class, bundle);
                            break;
                        case 2:
                            Bundle bundle1 = new Bundle();
                            bundle1.putInt("index", 1);
                            startActivity(ScoreListActivity.class, bundle1);
                            break;
                        case 3:
                            Bundle bundle2 = new Bundle();
                            bundle2.putInt("index", 2);
                            startActivity(ScoreListActivity.class, bundle2);
                            break;
                        case 4:
                            Bundle bundle3 = new Bundle();
                            bundle3.putInt("index", 3);
                            startActivity(ScoreListActivity.class, bundle3);
                            break;
                        case 5:
                            Bundle bundle4 = new Bundle();
                            bundle4.putInt("index", 4);
                            startActivity(ScoreListActivity.class, bundle4);
                            break;
                    }
                }
            } else if (param.equals("mainPage_index")) {
                //首页
                TabSwitchUtils.switchTab(0);

            } else if (param.equals("mainPage_integral")) {
                //小积分
                finish();
                // The activity is finished before the tab switch so the web page does not stay
                // above the main screen.
                TabSwitchUtils.switchTab(2);
            } else if (param.equals("share")) {
                String info = "";
                try {
                    // Takes everything after the last "share_info=" up to the end of the url, so
                    // that parameter must come last. Example:
                    // "...&share_info=%7B%22title%22%3A%22a%22%7D" decodes to {"title":"a"} before
                    // Gson parses it.
                    info = java.net.URLDecoder.decode(url.substring(url.lastIndexOf("share_info=") + "share_info=".length()), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // If the text is empty, nothing is shared, but the link is still consumed.
                if (!TextUtils.isEmpty(info)) {
                    Gson gson = new Gson();
                    ShareInfo shareInfo = gson.fromJson(info, ShareInfo.class);
                    share(shareInfo);
                }
            } else {
                return true;
            }
            return false;
        }
        return true;

    }

    /**
     * Passes the download url to any app that handles ACTION_VIEW for it, for example a browser.
     * The file is not saved by this activity.
     */
    private class FileDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first, so it also performs the first load. If
        // the starting url maps to a native action, that action starts and this activity finishes.
        // Example: a url with mutualapp=login opens the login screen and closes this one.
        if (handleUrl(url)) {
            loadPage();
        } else {
            finish();
        }
    }

    /**
     * Loads the current url according to pageType. Type 1 loads it as given. Type 2 loads an
     * encrypted form tied to the user's token and caches the plain url. Types 0, 3 and 4 go
     * through the generic branch below, where type 4 also shows the phone button. Any other type
     * loads nothing.
     */
    private void loadPage() {
        AppLog.debug("----H5----" + url);
        if (!StringUtils.isEmpty(url)) {

            contentLayout.setVisibility(View.VISIBLE);
            switch (pageType) {
                case 0:
                    break;
                case 1:
                    webView.loadUrl(url);
                    return;
                case 2:
                    webView.loadUrl(MinxinApplication.getInstance().encryptUrl(url, "YOUR_URL_ENCRYPTION_KEY",
                            "YOUR_URL_ENCRYPTION_IV",
                            app
                                    .getToken()));
                    //缓存url
                    PreferenceUtil.putString(MinxinApplication.getContext(), "investUrl", url);
                    return;
                case 3:
                    break;
                case 4:
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setImageDrawable(getResources().getDrawable(R.drawable.custom_service_phone));//客服电话
                    break;
                default:
                    return;
            }

            // The check ignores case, so ".APK" also counts. Such urls go to an external viewer
            // and the activity closes instead of showing a blank page.
            if (url.toLowerCase().contains(".apk")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                finish();
            } else if (url.contains("weixin")) {
                webView.loadUrl(url);
            } else if (url.contains("mibevia")) {
                webView.loadUrl(MinxinApplication.getInstance().encryptUrl(url, "YOUR_URL_ENCRYPTION_KEY",
                        "YOUR_URL_ENCRYPTION_IV", app.getToken()
                ));
            } else {
                webView.loadUrl(url);
            }

        } else if (pageType == 2) {
            // An empty url for type 2 falls back to the last cached url. If nothing was cached,
            // the content is hidden and the no-network toast appears.
            String investUrl = PreferenceUtil.getString(MinxinApplication.getContext(), "investUrl", "");
            if (!TextUtils.isEmpty(investUrl)) {
                //加载缓存的好友邀请
                AppLog.info("-----------------------加载缓存的好友邀请");
                webView.loadUrl(MinxinApplication.getInstance().encryptUrl(investUrl, "YOUR_URL_ENCRYPTION_KEY",
                        "YOUR_URL_ENCRYPTION_IV",
                        app
                                .getToken()));
            } else {
                contentLayout.setVisibility(View.GONE);
                showNoNetWorkToast();
            }

        } else {
            contentLayout.setVisibility(View.GONE);
            showNoNetWorkToast();
        }

    }


    @Override
    @OnClick({R.id.iv_topbar_left, R.id.iv_topbar_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                // When the application flag is off, the main screen is started first, so closing
                // this page returns there. The web history is still stepped back if possible.
                if (!MinxinApplication.enableFlag) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                // Steps back through the page history before closing the activity.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.iv_topbar_right:
                // The right button only has an action on the customer-service page.
                if (pageType == 4) {
                    DialogUtils.showHotlineDialog(Action_Webkit.this, false);
                }
                break;
        }
    }

    /**
     * 认证信息查询
     */
    private void requestAuthInfo() {
        // Queries the user's auth status with type "2". The loading dialog is dismissed on success
        // and on failure.
        AuthInfoReq authInfoReq = new AuthInfoReq();
        authInfoReq.userId = app.getLoginUserId();
        authInfoReq.authTypeId = "2";
        LoadingDialog.show(this);
        ApiClient.getInstance().findAuthInfo(authInfoReq, new JsonResponseCallback<AuthInfoResp>(AuthInfoResp.class) {

            @Override
            public void onSuccess(int i, Header[] httpHeaderArr, AuthInfoResp response) {
                LoadingDialog.dismiss();
                // A null data field closes the dialog and opens nothing.
                if (response.data != null)
                    //9代表认证通过
                    if (response.data.status.equals("9")) {
                        Action_Webkit.this.startActivity(SnsInviteFriendsActivity.class);
                    } else {
                        //h5邀请需要先认证才行
                        DialogUtils.showRealNameAuthDialog(Action_Webkit.this, false);
                    }
            }

            @Override
            public void onFailure(int i, Header[] httpHeaderArr, String s, Throwable throwable) {
                LoadingDialog.dismiss();
                showNoNetWorkToast();

            }
        });
    }

    /**
     * 签到
     */
    private void requestSignIn() {
        SingnInReq signInReq = new SingnInReq();
        // Status 1 is sent with the user id. The sign-in screen opens only when both result and
        // sign are 1. Other responses are just logged, and network failures are ignored silently.
        signInReq.userId = app.getLoginUserId();
        signInReq.status = 1;
        ApiClient.getInstance().sendJfAndTicketBySignIn(signInReq, new JsonResponseCallback<SignInResp>(SignInResp.class) {
            @Override
            public void onSuccess(int i, Header[] headers, SignInResp signInResp) {
                if (signInResp != null) {
                    if (signInResp.data != null) {
                        signStatus = signInResp.data.sign;
                        if (signInResp.data.result == 1 && signInResp.data.sign == 1) {

                            Intent intent = new Intent(Action_Webkit.this, SignActivity.class);
                            intent.putExtra("signInfo", signInResp.data);
                            startActivity(intent);
                        } else {
                            AppLog.error("签到查询失败：" + signInResp.errorMsg);

                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }
        });
    }

    /**
     * 分享内容
     */
    private void share(ShareInfo info) {
        // Copies the decoded share fields into the share helper. Its panel is shown over
        // contentLayout. A null info, for example JSON that parsed to nothing, shows no panel.
        if (info != null) {


            MXShareUtils.ShareContent shareContent = new MXShareUtils.ShareContent();
            shareContent.title = (info.title);
            shareContent.text = (info.digest);
            shareContent.imageUrl = (info.img);
            shareContent.connectUrl = (info.url);
            new MXShareUtils(this, shareContent).show(contentLayout);
        }
    }

}
