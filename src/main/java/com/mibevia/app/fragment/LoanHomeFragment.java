/*
 * Shows the loan home page in the inherited web view under an orange titled bar with a help
 * action. Each time the fragment becomes visible, on resume or when unhidden, initTitleBar fetches
 * the loan configuration. The page reloads only when the configured home URL has changed.
 */
package com.mibevia.app.fragment;

import android.graphics.Color;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.StringUtils;
import com.app.mobile.base.util.WebViewUtils;
import com.mibevia.R;
import com.mibevia.app.actions.HelpPageAction;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.BaseReq;
import com.mibevia.consume.api.LoanApi;
import com.mibevia.consume.beans.response.GetBorrowConfigResp;

import cz.msebera.android.httpclient.Header;

/**
 * 我要借款
 */
public class LoanHomeFragment extends WebviewFragment {

	
	@Override
	public void initViews() {
		super.initViews();
		titleBar2.setMode(0).setTitle("我要借款").setTitleColor(
				Color.WHITE).setRightTextColor(Color.WHITE).setLeftTextColor(Color.WHITE).setBackgroundColor(
				getResources().getColor(R.color.account_center_bg_orange));
		titleBar2.addAction(new HelpPageAction(), titleBar2.getRight());
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(this.isFragmentVisible()){
			initTitleBar();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(this.isFragmentVisible()){
		initTitleBar();
		}
		// Resumes the web view each time the fragment resumes, whether it is visible or not.
		WebViewUtils.resume(webView);
	}
	
	/**
	 * 请求借款配置，首页地址变化时重新加载
	 */
	public void initTitleBar() {
		BaseReq req = new BaseReq();
		LoadingHelper.show(getActivity());
		LoanApi.getInstance().getLoanConfig(req, new JsonResponseCallback<GetBorrowConfigResp>(GetBorrowConfigResp.class) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, GetBorrowConfigResp response) {
				LoadingHelper.dismiss();
				if("1".equalsIgnoreCase(response.result)){
					// An empty configured URL also passes this test, but after cleaning it stays
					// empty and nothing is loaded.
					if("".equalsIgnoreCase(response.data.homePageH5Url)||!url.equalsIgnoreCase(response.data.homePageH5Url)){
						url =  response.data.homePageH5Url;
						// Undoes escaping in the configured URL: a doubled backslash becomes one,
						// literal \n and \r sequences are removed, and \" becomes a plain quote.
						url = url.replaceAll("\\\\\\\\", "\\\\").replaceAll("\\\\n", "")
								.replaceAll("\\\\r", "").replaceAll("\\\\\"", "\"");
						if (!StringUtils.isEmpty((CharSequence) url)) {
							// The URL is loaded through buildSignedUrl with the current login
							// state, not as received.
							webView.loadUrl(MinxinApplication.getInstance2().buildSignedUrl(
									url, "SIGN_KEY_PLACEHOLDER", "SIGN_SALT_PLACEHOLDER", app.isLoggedIn()));
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				LoadingHelper.dismiss();
			}
		});
	}

	
	
	
}
