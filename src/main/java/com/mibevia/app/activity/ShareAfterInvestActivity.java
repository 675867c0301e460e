/*
 * Shows the points earned for an investment in a transparent overlay with buttons to share or to
 * dismiss. loadData picks one of two bonus endpoints from the launch extras, and requestBonus
 * calls it with the investment id. Failed requests are retried through onBonusError until
 * retryCount runs out, and then the screen closes. Either button also finishes the screen.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.GetInvestBonusReq;
import com.mibevia.app.beans.response.GetInvestBonusResp;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import com.app.mobile.base.util.AppLog;

import rx.Observable;

public class ShareAfterInvestActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_invest_jf)
    private TextView jfText;

    String investId;
    /**
     * Shared by every attempt and never reset, so there are at most 5 retries and 6 requests in
     * total.
     */
    int retryCount = 5;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_share_after_invest;
    }

    @Override
    public void initView() {
        setActivityTransparent();
        user_center_rl_title.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        Bundle bundle = getIntent().getExtras();
        // Without an investment id no request is made and the screen closes straight away.
        boolean contains = bundle.containsKey("investId");
        if (contains) {
            investId = bundle.getString("investId");
            BonusEndpoint endpoint;
            // A non-empty borrow type selects the regular loan endpoint; otherwise the plan
            // endpoint is used.
            if (!TextUtils.isEmpty(bundle.getString("borrowType"))) {
                AppLog.debug("普通标投资送积分");
                endpoint = BonusEndpoint.P2P;
            } else {
                AppLog.debug("无忧计划投资送积分");
                endpoint = BonusEndpoint.WUYOU;
            }
            requestBonus(endpoint);
        } else {
            AppLog.error("investId没有，关闭界面");
            finish();
        }
    }

    @Override
    @OnClick({R.id.invest_share_give_up, R.id.invest_share_moment})
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.invest_share_give_up:
                // 友盟统计
                notePointUmeng("tc_01_01_02_01");
                finish();
                break;
            case R.id.invest_share_moment:
                startActivity(SnsInviteFriendsActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Each value carries the request path that RequestBuilder puts into the call.
     */
    enum BonusEndpoint {
        P2P("/jfUserBonus/getInvestBonus.mxd"),
        WUYOU("/appSetInvest/getUserSetInvestBouns.mxd");

        String path;

        BonusEndpoint(String s) {
            this.path = s;
        }
    }

    public void requestBonus(BonusEndpoint endpoint) {
        GetInvestBonusReq request = new GetInvestBonusReq();
        request.investId = investId;

        Observable<GetInvestBonusResp> bonusResponse;
        // Each endpoint has its own service method, and the path always comes from the same enum
        // value.
        if (endpoint == BonusEndpoint.P2P) {
            bonusResponse = ApiClient.getService().getInvestBonus(RequestBuilder.build(request, endpoint.path));
        } else {
            bonusResponse = ApiClient.getService().getUserSetInvestBonus(RequestBuilder.build(request, endpoint.path));
        }

        // Results are handled on the main thread, and the subscription is registered through
        // addSubscription.
        addSubscription(bonusResponse.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showBonusScore, error -> onBonusError(endpoint, error)));
    }

    final void onBonusError(BonusEndpoint endpoint, Throwable error) {
        // After five failures retryCount is 0, so the sixth failure finishes the screen. Retries
        // are posted through the text view, so they run on the main thread.
        if (retryCount > 0) {
            retryCount--;
            // The next attempt starts 2 seconds later.
            jfText.postDelayed(() -> requestBonus(endpoint), 2000);
        } else {
            AppLog.error("投资获积分接口不通，关闭界面");
            finish();
        }
        // Runs for every error, whether a retry is scheduled or the screen closes.
        LoadingHelper.dismissLoading();
    }

    void showBonusScore(GetInvestBonusResp resp) {
        if ("1".equalsIgnoreCase(resp.result)) {
            String score;
            // Falls back to the result field when thisScore is empty; a space is appended to
            // whichever value is shown.
            if (!TextUtils.isEmpty(resp.data.thisScore)) {
                score = resp.data.thisScore;
            } else {
                score = resp.data.result;
            }
            jfText.setText(score + " ");
        } else {
            // When the result is not "1", the server's error message is shown and the screen stays
            // open with no retry.
            showShortToast(resp.errorMsg);
        }
    }
}
