/*
 * Collects the user's real name and ID card number and hands them, together with any bank card
 * number already on the account, to DepositOpenUpActivity. One shared text watcher keeps the
 * submit button enabled only while both fields are non-empty. Format checks run only when the
 * button is tapped. In parallel, loadData asks the server for the account record: if the identity
 * is already verified, it fills in and locks both fields, and if a bank card is bound, it keeps
 * its number to forward.
 */
package com.mibevia.deposit.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.beans.request.FindAccountMsgReq;
import com.mibevia.app.beans.response.FindAccountMsgResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AmountUtils;
import com.mibevia.app.utils.DimenUtil;
import com.mibevia.consume.view.CustomEditText;

import cz.msebera.android.httpclient.Header;

/**
 * 实名认证页面
 */
public class DepositAppRegistAuthActivity extends BaseMXActivity {

    /**
     * Submit button; its enabled state is driven by the shared watcher set up in initView.
     */
    @ViewInject(R.id.tv_auth)
    private TextView tv_auth;

    @ViewInject(R.id.top_alart)
    private TextView top_alart;

    @ViewInject(R.id.et_auth_name)
    public CustomEditText et_auth_name;

    @ViewInject(R.id.et_auth_idcard)
    public CustomEditText et_auth_idcard;

    private boolean isFirstEnter = false;
    /**
     * Bound bank card number, set by loadAccountInfo only when the server reports the card state
     * as "1"; otherwise it is forwarded as an empty string.
     */
    String bankcard = "";

    @Override
    public int setLayoutResId() {
        return R.layout.deposit_activity_auth;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("个人信息")
                .setTitleLeftDrawable(R.drawable.nav_back_white,
                        new LeftClickListener() {
                            @Override
                            public void onLeftClick() {
                                finish();
                            }
                        });
        // A single watcher serves both fields and rereads both of them on every change, so its
        // Editable argument is never used.
        CustomEditText.AfterTextChangedListener watcher = new CustomEditText.AfterTextChangedListener() {

            @Override
            public void afterTextChanged(Editable s) {
                String name = et_auth_name.getText().toString().trim();
                String idcard = et_auth_idcard.getText().toString().trim();
                if (StringUtils.isEmpty(name)
                        || StringUtils.isEmpty(idcard)) {
                    tv_auth.setEnabled(false);
                } else {
                    tv_auth.setEnabled(true);
                }
            }
        };
        et_auth_name.addAfterTextChangedListener(watcher);
        et_auth_idcard.addAfterTextChangedListener(watcher);
        // Called once by hand so the button starts disabled when either field is empty; passing
        // null works because the callback does not read its argument.
        watcher.afterTextChanged(null);
        // Slides the top notice down from 25dp above its resting place to its layout position over
        // one second.
        TranslateAnimation an = new TranslateAnimation(0, 0,
                -DimenUtil.dipToPx(getResources(), 25), 0);
        an.setDuration(1000);
        top_alart.startAnimation(an);
    }

    @Override
    @OnClick({R.id.tv_auth})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_auth:
                // The enabled button only proves both fields are non-empty; here the name is
                // checked before the ID number, and the first failure shows a toast and stops.
                String name = et_auth_name.getText().toString().trim();
                String idcard = et_auth_idcard.getText().toString().trim();
                if (!AmountUtils.isValidName(name)) {
                    showShortToast("请输入正确格式的姓名");
                    return;
                }
                if (!AmountUtils.isValidIdCard(idcard)) {
                    showShortToast("请输入正确的身份证号");
                    return;
                }
                // These keys must match the ones DepositOpenUpActivity.initView reads: "name",
                // "number" and "bankcard".
                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                bundle.putString("number", idcard);
                bundle.putString("bankcard", bankcard);
                startActivity(DepositOpenUpActivity.class, bundle);
                break;

            default:
                break;
        }
    }

    @Override
    public void loadData() {
        loadAccountInfo();
    }

    /**
     * Looks up the logged-in user's account record, and may overwrite the identity fields if the
     * server already holds a verified identity.
     */
    public void loadAccountInfo() {
        FindAccountMsgReq request = new FindAccountMsgReq();
        request.userId = app.getLoginUserId();
        JsonResponseCallback<FindAccountMsgResp> res = new JsonResponseCallback<FindAccountMsgResp>(
                FindAccountMsgResp.class) {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, FindAccountMsgResp resp) {
                // The identity and bank card checks are independent, so either, both or neither
                // may apply to one response.
                if ("1".equals(resp.result)) {

                    if (resp.data != null && resp.data.personalInfoVo != null
                            && "1".equals(resp.data.personalInfoVo.realNameState + "")) {
                        et_auth_name.setEndDrawable(null);
                        et_auth_name.setText(resp.data.personalInfoVo.realname);
                        // Disabling the fields keeps the verified identity from being edited
                        // before it is forwarded.
                        et_auth_name.setEnabled(false);
                        et_auth_name.clearFocus();
                        et_auth_name.setEndDrawable(null);
                        et_auth_idcard.setText(resp.data.personalInfoVo.idCardNo);
                        et_auth_idcard.setEnabled(false);
                        et_auth_idcard.clearFocus();
                    }
                    if (resp.data != null && resp.data.personalInfoVo != null
                            && "1".equals(resp.data.personalInfoVo.bankcardState)) {
                        // Kept only for forwarding; it is not shown on this page.
                        bankcard = resp.data.personalInfoVo.cardNo;
                    }
                }
            }
        };
        ApiClient.getInstance().findAccountMsg(request, res);
    }
}
