/*
 * Hosts a WebView that opens the URL passed in the fragment arguments and sends every navigation
 * through handleUrl. initViews configures the view, title bar, action table, arguments and WebView
 * clients in that order, and onResume then loads the stored url. handleUrl either hands a link
 * with a mutualapp query parameter to a registered native action or loads it, first signing links
 * on the two listed domains with the login state. A title passed in the arguments takes precedence
 * over page titles, and back navigation walks the WebView history before finishing the activity.
 */
package com.mibevia.app.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.net.http.SslCertificate;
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
import android.widget.Button;
import android.widget.ProgressBar;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.StringUtils;
import com.app.mobile.base.util.WebViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.actions.AuthCheckAction;
import com.mibevia.app.actions.BidDetailAction;
import com.mibevia.app.actions.CreditShopAction;
import com.mibevia.app.actions.CreditWelfareAction;
import com.mibevia.app.actions.FundDetailAction;
import com.mibevia.app.actions.GoodsInfoAction;
import com.mibevia.app.actions.HomeTabAction;
import com.mibevia.app.actions.InvestTabAction;
import com.mibevia.app.actions.LoanApplyAction;
import com.mibevia.app.actions.LoginAction;
import com.mibevia.app.actions.MyTabAction;
import com.mibevia.app.actions.NoopWebAction;
import com.mibevia.app.actions.RegisterAction;
import com.mibevia.app.actions.RiskEvaluationAction;
import com.mibevia.app.actions.ScoreListAction;
import com.mibevia.app.actions.ShareAction;
import com.mibevia.app.actions.SignInAction;
import com.mibevia.app.actions.inter.BaseWebAction;
import com.mibevia.app.activity.MainActivity;
import com.mibevia.app.activity.ScoreListActivity;
import com.mibevia.app.base.BaseMXFragment;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.view.TitleBar;
import com.mibevia.consume.beans.bean.WebViewData;

import java.util.HashMap;
import java.util.Locale;

public class WebviewFragment extends BaseMXFragment{
	@ViewInject(R.id.action_webkit)
	public WebView webView;
	@ViewInject(R.id.titleBar)
	public TitleBar titleBar2;
	/**
	 * Defaults to empty so that handleUrl returns at once in onResume when no arguments supplied a
	 * URL.
	 */
	public String url = "";
	/**
	 * When non-empty this fixed title replaces every page title reported in onReceivedTitle.
	 */
	private String titleText2;
	@ViewInject(R.id.progressBar)
	public ProgressBar progressBar;
	@ViewInject(R.id.btn_webview_bottom)
	public Button bottomButton;
	/**
	 * Maps a mutualapp query value to its native handler; registerActions fills it, and an unknown
	 * key yields null, which handleUrl logs.
	 */
	private HashMap<String, BaseWebAction> actionHandlers = new HashMap<String, BaseWebAction>();

	@Override
	protected int getLayoutId() {
		return R.layout.action_webview;
	}
	
	@Override
	public void initViews() {
		WebViewUtils.setupWebView(webView);
		initTitleBar();
		registerActions();
		loadArguments();
		// Installs the clients that route link clicks into handleUrl and drive the progress bar.
		initWebView(); 
	}

	private void initTitleBar() {
		titleBar2.setLeftIcon(R.drawable.nav_back_white)
				 .setTitleColor(Color.WHITE)
				 .setRightIconColor(Color.WHITE)
				 .setLeftIconColor(Color.WHITE)
				 .setBackgroundColor(getResources().getColor(R.color.account_center_bg_orange));
		// Inside MainActivity the bar keeps no back action, inside ScoreListActivity it is hidden,
		// and any other host gets back navigation.
		if(getActivity() instanceof MainActivity){
			
		}else if(getActivity() instanceof ScoreListActivity){
			titleBar2.setVisibility(View.GONE);
		}
		else{
			titleBar2.setLeftAction(this::onBackClick);
		}	
	}

	void onBackClick(View view) {
		goBack();
	}

	/**
	 * With history the WebView steps back one page; on the first page canGoBack is false and the
	 * hosting activity is finished instead.
	 */
	private void goBack() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			getActivity().finish();
		}
	}

	private void loadArguments() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			// Reads a Serializable WebViewData stored under "data"; without it url stays empty and
			// no title or bottom button is set.
			WebViewData webViewData = (WebViewData) arguments.getSerializable("data");
			if (webViewData != null) {
				url = webViewData.url;
				titleText2 = webViewData.titleText;
				TitleBar.ActionItem rightAction = webViewData.rightAction;
				if (!TextUtils.isEmpty(titleText2)) {
					titleBar2.setTitle(titleText2);
				}
				if (webViewData.bottomAction != null) {
					bottomButton.setText(webViewData.bottomAction.bottomText);
					bottomButton.setVisibility(View.VISIBLE);
					// The listener resolves getActivity() at click time and passes it with the
					// view to the bottom action.
					bottomButton.setOnClickListener(v -> webViewData.bottomAction.onClick(v, getActivity()));
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the stored url is reloaded each time the fragment returns to
		// the foreground.
		handleUrl(webView,url);
	}

	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		// 支持js
		webSettings.setJavaScriptEnabled(true);
		// 系统默认缓存
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);

		// 设置缓存路径
		String cacheDirPath = getActivity().getFilesDir().getAbsolutePath()
				+ "/webcache";
		webSettings.setDatabasePath(cacheDirPath);
		webSettings.setAppCachePath(cacheDirPath);
		webSettings.setAppCacheEnabled(true);
		webView.requestFocus();
		final boolean allowFileAccess = webSettings.getAllowFileAccess();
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
			handleUrl(view, url);
			// Returning true stops the WebView loading the link itself, leaving handleUrl to
			// dispatch or load it.
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any SSL error cancels the load instead of proceeding.
			handler.cancel();
			SslCertificate cert = error.getCertificate();
		}
	};
	WebChromeClient webChromeClient = new WebChromeClient(){
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			titleBar2.setTitle(StringUtils.isEmpty(titleText2) ? title : titleText2);
		}
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The bar is shown when loading starts at 0 and hidden at 100, so it stays visible
			// only while a page loads.
			if (newProgress==0) {
				progressBar.setVisibility(View.VISIBLE);
			}
			progressBar.setProgress(newProgress);
			progressBar.postInvalidate();
			if (newProgress==100) {
				progressBar.setVisibility(View.GONE);
			}
		}
	};
	
	
	/**
	 * 注册自定义处理Action
	 */
	private void registerActions() {
		// Each action is built with the activity current at registration and keeps it for later
		// links.
		actionHandlers.put("login", new LoginAction(getActivity()));//登入
		actionHandlers.put("register", new RegisterAction(getActivity()));// 注册
		actionHandlers.put("bid", new BidDetailAction(getActivity()));// 跳转标的详情页
		actionHandlers.put("borrow_money", new LoanApplyAction(getActivity()));// 贷款申请页
		actionHandlers.put("channel", new ScoreListAction(getActivity()));// 跳转到积分明细页
		actionHandlers.put("fund", new FundDetailAction(getActivity()));// 跳转到基金详情页
		actionHandlers.put("invest", new InvestTabAction(getActivity()));// 跳转到投资tab页
		actionHandlers.put("mall", new CreditShopAction(getActivity()));// 跳转到积分商城
		actionHandlers.put("product",new GoodsInfoAction(getActivity()));//积分商城商品详情页
		actionHandlers.put("welfare", new CreditWelfareAction(getActivity())); // 跳转积分兑换
		actionHandlers.put("sign_in", new SignInAction(getActivity())); // 签到 ;
		actionHandlers.put("huoyuanjia", new NoopWebAction(getActivity()));
		actionHandlers.put("invite", new AuthCheckAction(getActivity())); // 邀请链接
		actionHandlers.put("mainPage_index", new HomeTabAction(getActivity())); // 首页tab
		actionHandlers.put("mainPage_integral", new MyTabAction(getActivity())); // 我的tab
		actionHandlers.put("share", new ShareAction(getActivity())); // 分享
		actionHandlers.put("assessment", new RiskEvaluationAction(getActivity()));// 风险测评
		
	}

	public void handleUrl(WebView view, String url) {
		// Null or empty URLs are ignored without loading anything.
		if (StringUtils.isEmpty(url)) {
			return;
		}
		
		// Any URL containing this text is loaded unchanged, before query parsing or signing.
		if(url.contains("weixin")){
			view.loadUrl(url);
			return;
		}
		
		UrlQuerySanitizer parser = new UrlQuerySanitizer(url);
		parser.setAllowUnregisteredParamaters(true);// Disable the warning;

		if (parser.hasParameter("mutualapp")) {
			String mutualAction = parser.getValue("mutualapp");
			BaseWebAction baseAction = actionHandlers.get(mutualAction);
			if (baseAction != null) {
				baseAction.handleUrl(view, url);
			} else {
				AppLog.error(mutualAction+"没有实现自定义Action");
			}
			return;
		}
		String host = Uri.parse(url).getHost();
		if(isHostInDomain(host, "mibevia.com")||isHostInDomain(host, "mxjinchao.com")){
			// Links on these domains get the signature and login state appended before loading;
			// other hosts load as given.
			String signedUrl = MinxinApplication.getInstance().buildSignedUrl(url, "YOUR_SIGNATURE_KEY", "YOUR_SIGNATURE_SECRET", app.isLoggedIn());
			view.loadUrl(signedUrl);
		}
		else{
			view.loadUrl(url);
		}
	}

	/**
	 * Matches the domain itself or any subdomain, case-insensitively: "M.Mibevia.com" passes,
	 * while "xmibevia.com" fails because the suffix must start with a dot.
	 */
	private static boolean isHostInDomain(String host, String domain) {
		if (host == null) {
			return false;
		}
		String h = host.toLowerCase(Locale.US);
		return h.equals(domain) || h.endsWith("." + domain);
	}

	/**
	 * Always returns true, so every key is reported as handled, and back triggers goBack.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		
	}
}
