/*
 * Risk-assessment result screen: loadData requests the user's compliance score and shows an icon
 * and investment hint for scores 1 to 5, or an error prompt otherwise. The button's label and
 * action depend on whether the activity just below this one on the stack is the bid detail screen.
 * There it simply closes this screen; elsewhere it fetches the questionnaire link and opens it in
 * a web view.
 */
package com.mibevia.reactive.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.StringUtils;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.activity.BidDetailActivity;
import com.mibevia.app.activity.WebViewActivity;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.SettingH5UrlReq;
import com.mibevia.app.beans.response.SettingH5UrlResp;
import com.mibevia.consume.beans.bean.WebViewData;
import com.mibevia.reactive.beans.request.FindUserComplianceScoreReq;
import com.mibevia.reactive.beans.response.FindUserComplianceScoreResp;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import cz.msebera.android.httpclient.Header;

import rx.android.schedulers.AndroidSchedulers;

public class UserRiskEvaluationActivity extends BaseMXActivity {

    @ViewInject(R.id.iView)
    ImageView resultIv;

    @ViewInject(R.id.bt_sure)
    Button sureBtn;

    @ViewInject(R.id.hint)
    TextView hintTv;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_user_risk_evaluation;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("用户风险评估");
        // The entry at size() - 2 is the activity below this one, so the stack needs at least two
        // entries; coming from bid detail the button confirms, otherwise it offers re-evaluation.
        if (ActivityStack.getActivityStack().get(ActivityStack.getActivityStack().size() - 2).getClass().equals(BidDetailActivity.class)) {
            sureBtn.setText("确定");
        } else {
            sureBtn.setText("重新评估");
        }
        sureBtn.setOnClickListener(UserRiskEvaluationClickListener.of(this));
    }

    /**
     * Uses the same stack check as initView: finishing returns to the bid detail screen, otherwise
     * the questionnaire is opened.
     */
    private void onSureClick(View v) {
        if (ActivityStack.getActivityStack().get(ActivityStack.getActivityStack().size() - 2).getClass().equals(BidDetailActivity.class)) {
            UserRiskEvaluationActivity.this.finish();
        } else {
            openComplianceQuestionnaire();
        }
    }

    @Override
    public void loadData() {
        loadComplianceScore();
    }

    // 投资风险评级结果
    public void loadComplianceScore() {

        // The loading indicator shown here is dismissed by both the result and the error handler.
        FindUserComplianceScoreReq req = new FindUserComplianceScoreReq();
        req.userId = app.getLoginUserId();
        LoadingHelper.show(this);
        ApiClient.getService().findUserComplianceScore(RequestBuilder.build(req, "/user/findUserComplianceScore.mxd"))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(UserRiskScoreAction.of(this), UserRiskErrorAction.of(this));
    }

    private void onScoreError(Throwable throwable) {
        LoadingHelper.dismiss();
        showNoNetWorkToast();
    }

    /**
     * Does nothing beyond hiding the loading indicator unless result is "1". Scores 1 to 5 pick an
     * icon and a hint with a shrinking suggested cap, from no limit at 1 down to 5万 at 5; for
     * example 3 shows result_icon_wj with the 200万 hint. Score 0 and any other value hide the
     * icon, show an error toast and relabel the button for re-evaluation.
     */
    public void onComplianceScoreResult(FindUserComplianceScoreResp resp) {
        LoadingHelper.dismiss();
        if ("1".equals(resp.result)) {
            switch (Integer.valueOf(resp.data.complianceScore)) {
                case 0:
                    showShortToast("评估错误，请重新评估");
                    resultIv.setVisibility(View.GONE);
                    sureBtn.setText("重新评估");
                    break;
                case 1:
                    resultIv.setBackgroundResource(R.drawable.result_icon_jj);
                    hintTv.setText("您的各方面评估都很突出，可根据您的实际意愿进行投资，不设投资上限。");
                    break;
                case 2:
                    resultIv.setBackgroundResource(R.drawable.result_icon_cz);
                    hintTv.setText("建议您在民信贷平台投资本金不超过500万。");
                    break;
                case 3:
                    resultIv.setBackgroundResource(R.drawable.result_icon_wj);
                    hintTv.setText("建议您在民信贷平台投资本金不超过200万。");
                    break;
                case 4:
                    resultIv.setBackgroundResource(R.drawable.result_icon_aw);
                    hintTv.setText("建议您在民信贷平台投资本金不超过50万。");
                    break;
                case 5:
                    resultIv.setBackgroundResource(R.drawable.result_icon_bs);
                    hintTv.setText("建议您在民信贷平台投资本金不超过5万。");
                    break;
                default:
                    showShortToast("评估错误，请重新评估");
                    resultIv.setVisibility(View.GONE);
                    sureBtn.setText("重新评估");
                    break;
            }
        }
    }

    // 提问调查
    private void openComplianceQuestionnaire() {
        SettingH5UrlReq req = new SettingH5UrlReq();
        req.typeSign = "6";
        com.mibevia.app.net.ApiClient.getInstance().findAppConfLink(req, new JsonResponseCallback<SettingH5UrlResp>(SettingH5UrlResp.class) {
            @Override
            public void onSuccess(int i, Header[] headers, SettingH5UrlResp settingH5UrlResp) {
                if (settingH5UrlResp != null && "1".equalsIgnoreCase(settingH5UrlResp.result)
                        && settingH5UrlResp.data != null && !StringUtils.isEmpty(settingH5UrlResp.data.complianceQuestionUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", new WebViewData(settingH5UrlResp.data.complianceQuestionUrl));
                    startActivity(WebViewActivity.class,bundle);
                    UserRiskEvaluationActivity.this.finish();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String errorResponse, Throwable throwable) {

            }
        });
    }

    /**
     * Static bridges that let helper classes in this package call the private click and error
     * handlers.
     */
    static void handleSureClick(UserRiskEvaluationActivity activity, View v) {
        activity.onSureClick(v);
    }

    static void handleScoreError(UserRiskEvaluationActivity activity, Throwable throwable) {
        activity.onScoreError(throwable);
    }
}
