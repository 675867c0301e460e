/*
 * Shows the logged-in user's usable and frozen points, with entries to the points detail and the
 * exchange screens. loadData fetches the balance once when the screen loads. The exchange entry
 * asks the server for a link and opens it in a web view, falling back to a local conversion screen
 * when no link arrives. Clicks on both entries are logged with event codes before navigating.
 */
package com.mibevia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.AppLog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.AdvancedReq;
import com.mibevia.app.beans.request.ScoreAccountReq;
import com.mibevia.app.beans.response.AdvancedResp;
import com.mibevia.app.beans.response.ScoreAccountResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.consume.beans.bean.WebViewData;

import cz.msebera.android.httpclient.Header;

public class ScoreAccountActivity extends BaseMXActivity {

	@ViewInject(R.id.tv_used)
	private TextView usedScoreText;
	@ViewInject(R.id.tv_freeze)
	private TextView freezeScoreText;

	@Override
	@OnClick({R.id.iv_topbar_left, R.id.rl_IntegralDetail, R.id.rl_exchange})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_topbar_left:
				finish();
				break;
			case R.id.rl_IntegralDetail:
				notePointUmeng("gz_08_02_01_01");
				startActivity(new Intent(ScoreAccountActivity.this, IntegralDetailActivity.class));
				break;
			case R.id.rl_exchange:
				notePointUmeng("gz_08_01_01_01");
				openExchange();
				break;
		}
	}

	private void openExchange() {
		requestExchangeUrl();
	}

	/**
	 * Holds the last exchange link received; it is set only when a link response succeeds.
	 */
	String url;
	private void requestExchangeUrl(){
		AdvancedReq req = new AdvancedReq();
		req.type = "3";
		req.userId = app.getLoginUserId();
		LoadingHelper.show(this);
		ApiClient.getInstance().findPageHomeLink(req,new JsonResponseCallback<AdvancedResp>(AdvancedResp.class) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, AdvancedResp resp) {
						LoadingHelper.dismiss();
						// The first entry of the returned data is used as the page address and
						// wrapped in WebViewData for WebViewActivity; a non-"1" result, null data
						// or a failed request opens RecordConversionActivity instead.
						if ("1".equalsIgnoreCase(resp.result) && resp.data != null) {
						url = resp.data.get(0);
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", new WebViewData(url));
						startActivity(WebViewActivity.class, bundle);
						}
						else{
							startActivity(RecordConversionActivity.class);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String message, Throwable throwable) {
						LoadingHelper.dismiss();
						startActivity(RecordConversionActivity.class);
					}
				});
	}
	@Override
	public int setLayoutResId() {
		return R.layout.activity_score_account;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar()
				.setTitleMiddleText("积分账户", new MiddleClickListener[0]);
	}

	@Override
	public void loadData() {
		loadScore();
	}

	private void loadScore() {
		LoadingHelper.show(this);
		ScoreAccountReq req = new ScoreAccountReq();
		req.userId = app.getLoginUserId();
		ApiClient.getInstance().findJfUserBonus(req,new JsonResponseCallback<ScoreAccountResp>(ScoreAccountResp.class) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, ScoreAccountResp resp) {
						LoadingHelper.dismiss();
						// A null response or a non-"1" result leaves both fields as they were and
						// shows no message.
						if(resp == null || !resp.result.equalsIgnoreCase("1")) {
							return;
						}
						if(resp.data !=null){
							// Both values are shown with a points suffix; when data is null, a
							// toast invites the user to invest instead.
							usedScoreText.setText(resp.data.score + " 分");
							freezeScoreText.setText(resp.data.freezeScore + " 分");
						}else{
							showShortToast("您还没有积分哦！立刻投资投资吧！");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String message, Throwable throwable) {
						AppLog.log("接口未连接");
						LoadingHelper.dismiss();
						showNoNetWorkToast();
					}
				});
	}
}
