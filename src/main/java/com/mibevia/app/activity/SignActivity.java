/*
 * Shows sign-in information on a transparent screen, read from a serialized "signInfo" object in
 * the extras. The hint text goes through FormatUtils, and the three strategy texts are rendered as
 * HTML. The screen closes on the finish button, on any touch of the root layout, or on a touch
 * release that reaches the activity.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.base.util.FormatUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.beans.response.SignInResp;

public class SignActivity extends BaseMXActivity {
    @ViewInject(R.id.tv_sign_score_today_hint)
    private TextView hintText;
    @ViewInject(R.id.tv_sign_info1)
    private TextView strategyText1;
    @ViewInject(R.id.tv_sign_info2)
    private TextView strategyText2;
    @ViewInject(R.id.tv_sign_info3)
    private TextView strategyText3;

    @OnClick({R.id.btn_finish})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:

                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        setActivityTransparent();
        bindSignInfo();
        // layout is the root view field inherited from the base activity, and any touch on it
        // closes the screen.
        layout.setOnTouchListener((v, event) -> onLayoutTouch(v, event));

    }

    final boolean onLayoutTouch(View v, MotionEvent event) {
        finish();
        // Returning false leaves the event unconsumed. finish has already run on the first event,
        // which is the initial press.
        return false;
    }

    private void bindSignInfo() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // If extras exist, signInfo must be present, because its fields are read without a
            // null check.
            SignInResp.Data signInfo = (SignInResp.Data) bundle.getSerializable("signInfo");
            hintText.setText(FormatUtils.formatText(FormatUtils.parseText(signInfo.signInStrategy)));
            strategyText1.setText(Html.fromHtml(signInfo.signInStrategyOne));
            strategyText2.setText(Html.fromHtml(signInfo.signInStrategyTwo));
            strategyText3.setText(Html.fromHtml(signInfo.signInStrategyThree));
        }

    }

    @Override
    public void loadData() {

    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                finish();

                break;
        }

        // Returning true consumes every touch, so the matching release still arrives and can close
        // the screen.
        return true;
    }


}
