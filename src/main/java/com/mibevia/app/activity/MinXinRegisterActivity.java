/*
 * Drives a registration screen where the next-step button is enabled only while the agreement box
 * is ticked and the phone field is non-empty. Tapping that button asks the server whether the
 * number is already registered. An optional invite code is typed into a dialog and checked on the
 * server; if valid, it replaces the link text and shows a delete icon that restores the link. A
 * terms link fetches rule text for borrow type 7 and opens it in GetDealWebkitActivity. The flags
 * dealChecked and phoneFilled are the shared state that each listener feeds into setEnableState.
 */
package com.mibevia.app.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.util.StringUtils;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.CheckIsInviteCodeCorrectReq;
import com.mibevia.app.beans.request.GetRuleReq;
import com.mibevia.app.beans.request.IsPhoneExistReq;
import com.mibevia.app.beans.response.GetRuleResp;
import com.mibevia.app.beans.response.IsPhoneExistResp;
import com.mibevia.app.beans.response.MobilePhoneExistResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.view.AutoEnableButton;
import com.mibevia.app.view.ExchangeDialog;

import cz.msebera.android.httpclient.Header;

public class   MinXinRegisterActivity extends BaseMXActivity {

    @ViewInject(R.id.et_register_phone)
    private EditText phoneEdit;
    @ViewInject(R.id.tv_rigister_invite_code)
    private TextView inviteCodeText;
    @ViewInject(R.id.iv_delete_invite_code)
    private ImageView deleteInviteCodeIcon;
    @ViewInject(R.id.next_step_btn)
    private AutoEnableButton nextStepButton;
    @ViewInject(R.id.deal_chck)
    private CheckBox dealCheckBox;
    private ExchangeDialog inviteCodeDialog;
    /**
     * Starts true, so the button assumes the box is ticked until the first check change arrives.
     */
    private boolean dealChecked = true; //协议
    /**
     * Starts false, so the button stays disabled until text is typed.
     */
    private boolean phoneFilled; //是否填写手机号 如果填写就view可用

    @Override
    public int setLayoutResId() {
        return R.layout.activity_minxin_register;
    }

    @Override
    public void initView() {
        // The dialog is built once and reused for every open; its confirm listener is attached
        // again each time the invite code link is tapped.
        inviteCodeDialog = new ExchangeDialog(this);
        inviteCodeDialog.titleText.setText("请输入邀请码");
        inviteCodeDialog.confirmButton.setText("确认");
        inviteCodeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        inviteCodeText.getPaint().setAntiAlias(true);//抗锯齿
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("注册用户");
        // Sets the initial button state from the two flag defaults, before any listener has fired.
        nextStepButton.setEnableState(dealChecked, phoneFilled);

        dealCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                dealChecked = b;
                nextStepButton.setEnableState(dealChecked, phoneFilled);
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Recomputed from the whole field on every change, so deleting the last character
                // turns the button off again.
                phoneFilled = !StringUtils.isEmpty(phoneEdit.getText().toString());
                nextStepButton.setEnableState(dealChecked, phoneFilled);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    @Override
    public void loadData() {

    }

    /**
     * 联网验证该手机号是否之前被注册了
     */
    private void checkPhoneRegistered(String mobile) {
        IsPhoneExistReq req = new IsPhoneExistReq();
        req.mobilePhone = mobile;
        // Only a data.result of "1" produces a message. Any other result, or a null response or
        // data, is silent, and no further step is started here either way.
        ApiClient.getInstance().isPhoneExist(req, new JsonResponseCallback<IsPhoneExistResp>(IsPhoneExistResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, IsPhoneExistResp respone) {
                if (respone != null && respone.data != null && "1".equals(respone.data.result)) {
                    //注册了
                    showLongToast("手机号已经被注册，请重新输入");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String isSposeFail, Throwable error) {
                // Any request failure, whatever the status code, shows the same no-network toast.
                showNoNetWorkToast();
            }
        });
    }

    /**
     * Bound by annotation to seven view ids; left_btn and deal_mxd reach the default branch and do
     * nothing here.
     */
    @OnClick({R.id.left_btn, R.id.next_step_btn, R.id.get_identifying_code_btn, R.id.deal_mxd, R.id.tv_rigister_invite_code,R.id.iv_delete_invite_code, R.id.deal_rule_mxd})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_identifying_code_btn:
                notePointUmeng("zc_01_01_01_01");
                break;
            case R.id.next_step_btn:
                //验证手机号码
                checkPhoneRegistered(phoneEdit.getText().toString().trim());
                break;
            case R.id.iv_delete_invite_code: //删除邀请码
                // Resets the link to its placeholder text; the dialog input is left as it is.
                deleteInviteCodeIcon.setVisibility(View.GONE);
                inviteCodeText.setText("我有邀请码");
                break;
            case R.id.tv_rigister_invite_code: //输入邀请码
                //确认邀请码
                inviteCodeDialog.show();
                // A new listener replaces the previous one each time the dialog opens, so confirm
                // runs only one handler.
                inviteCodeDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A blank or all-space code never reaches the server: the input shakes, is
                        // cleared and shows an inline error.
                        if (StringUtils.isEmpty(inviteCodeDialog.codeInput.getText().toString().trim())) {
                            //邀请码为空
                            inviteCodeDialog.codeInput.startAnimation(AnimationUtils.loadAnimation(MinXinRegisterActivity.this, R.anim.shake_x));
                            inviteCodeDialog.codeInput.setText("");
                            inviteCodeDialog.errorText.setVisibility(View.VISIBLE);
                            inviteCodeDialog.errorText.setText("请输入邀请码!");
                        } else {
                            checkInviteCode();
                        }
                    }
                });
                break;
            case R.id.deal_rule_mxd: //民信贷注册服务条款
                loadRule(7);
                break;
            default:
                break;
        }
    }

    /**
     * 联网验证邀请码是否正确
     */
    private void checkInviteCode() {
        // The loading indicator is dismissed at the start of both callbacks, so every reply or
        // failure closes it.
        LoadingHelper.showLoading(MinXinRegisterActivity.this);
        final CheckIsInviteCodeCorrectReq req = new CheckIsInviteCodeCorrectReq();
        // req is final so the success callback can show the exact code that was sent, even if the
        // input has changed since.
        req.inviteCode = inviteCodeDialog.codeInput.getText().toString().trim();
        ApiClient.getInstance().getInviteCodeIfRight(req, new JsonResponseCallback<MobilePhoneExistResp>(MobilePhoneExistResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, MobilePhoneExistResp respone) {
                LoadingHelper.dismissLoading();
                // There are two levels of result. The outer result says whether the request
                // succeeded, and errorMsg is shown if not. The inner data.result says whether the
                // code is valid, and data.msg is shown if not.
                if ("1".equalsIgnoreCase(respone.result)) {
                    //请求成功
                    if ("1".equalsIgnoreCase(respone.data.result)) {
                        //邀请码正确, 更新UI
                        deleteInviteCodeIcon.setVisibility(View.VISIBLE);
                        inviteCodeText.setText(req.inviteCode);
                        // The input is cleared before dismissing, so the next open starts empty.
                        inviteCodeDialog.codeInput.setText("");
                        inviteCodeDialog.dismiss();
                    } else {
                        //邀请码不正确,更新UI
                        inviteCodeDialog.codeInput.startAnimation(AnimationUtils.loadAnimation(MinXinRegisterActivity.this, R.anim.shake_x));
                        inviteCodeDialog.codeInput.setText("");
                        inviteCodeDialog.errorText.setVisibility(View.VISIBLE);
                        inviteCodeDialog.errorText.setText(respone.data.msg);
                    }
                } else {
                    //请求失败 error message
                    inviteCodeDialog.codeInput.startAnimation(AnimationUtils.loadAnimation(MinXinRegisterActivity.this, R.anim.shake_x));
                    inviteCodeDialog.codeInput.setText("");
                    inviteCodeDialog.errorText.setVisibility(View.VISIBLE);
                    inviteCodeDialog.errorText.setText(respone.errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String isSposeFail, Throwable error) {
                LoadingHelper.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }


    /**
     * 网络请求民信贷借款规则
     */
    public void loadRule(final int borrowType) {
        GetRuleReq req = new GetRuleReq();
        req.borrowType = borrowType;
        LoadingHelper.showLoading(context);
        ApiClient.getInstance().findAppBorrowRule(req, new JsonResponseCallback<GetRuleResp>(GetRuleResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers,GetRuleResp response) {
                LoadingHelper.dismissLoading();
                // A response without a result shows errorMsg and stops; a missing data block stops
                // with no message and opens nothing.
                if (null == response || null == response.result) {
                    showShortToast(response.errorMsg);
                    return;
                }
                if (response.data == null) {
                    return;
                }
                String contentStr = response.data.ruleContent;
                Intent intent = new Intent(MinXinRegisterActivity.this, GetDealWebkitActivity.class);
                if(borrowType == 7){
                }
                // The title extra is fixed whatever borrowType was passed; the fetched rule text
                // goes under the content key.
                intent.putExtra("title", "民信贷网站服务协议");
                intent.putExtra("content", contentStr);
                startActivity(intent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable error) {
                LoadingHelper.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }
}
