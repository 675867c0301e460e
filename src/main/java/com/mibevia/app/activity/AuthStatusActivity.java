/*
 * Runs an identity check before the pay-password setup screen: the user enters a real name and ID
 * number, requests an SMS code, then submits all three. initView starts fetchUserPhone, which
 * stores the account's phone number plus a masked copy used in the code-sent dialog.
 * requestAuthCode sends the code to that number and starts a resend countdown. submitAuth posts
 * the user id, name, ID number and code; a result of 1 opens SettingPayPwdActivity and closes this
 * screen, while other result codes produce messages or dialogs.
 */
package com.mibevia.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.AuthNameIdcardReq;
import com.mibevia.app.beans.request.GetIdenfiyCodeReq;
import com.mibevia.app.beans.request.GetPhoneNumReq;
import com.mibevia.app.beans.response.AuthNameIdcardResp;
import com.mibevia.app.beans.response.GetIdenfiyCodeResp;
import com.mibevia.app.beans.response.GetPhoneNumResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.utils.SendCodeTimer;

import cz.msebera.android.httpclient.Header;

/**
 * 实名认证明
 */
public class AuthStatusActivity extends BaseMXActivity {

    @ViewInject(R.id.et_realname)
    private EditText realNameEdit;
    @ViewInject(R.id.et_idcard_num)
    private EditText idCardEdit;
    @ViewInject(R.id.et_authnum)
    private EditText authCodeEdit;
    @ViewInject(R.id.bt_fasong)
    private Button sendButton;

    private String realName;
    private String idCardNum;
    private String authCode;
    /**
     * Set only by a successful fetchUserPhone; until then it stays null, and so does
     * maskedPhoneNum.
     */
    private String phoneNum;
    private String maskedPhoneNum;

    /**
     * Value of the "forget_loginpwd" int extra, or 0 when it is absent.
     */
    private int forgetLoginPwdFlag;

    @Override
    public int setLayoutResId() {
        return R.layout.forget_paynum_auth;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("身份验证", new MiddleClickListener[0]);

        fetchUserPhone();

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            forgetLoginPwdFlag = bundle.getInt("forget_loginpwd");
        }
    }

    @Override
    public void loadData() {

    }


    private void showCodeSentToast() {
        DialogUtils.showSingleConfirmDialog(context, "已经向" + maskedPhoneNum + "发送验证码，请查收", true, null);
    }

    private void showCodeExpiredDialog() {
        // The primary button of this dialog resends the code through requestAuthCode.
        DialogUtils.showConfirmWithSubtitle(context, "验证码已过期", "重新发送",
                true, new DialogUtils.DialogClickListener() {
                    @Override
                    public void onPrimaryClick(Dialog dialog, View v) {
                        requestAuthCode();
                    }
                });
    }

    private void showAuthFailedDialog() {
        DialogUtils.showConfirmDialogWithOptions(context, "身份验证失败", "您输入的身份信息与实名信息不符",
                true, true, null);
    }

    private void fetchUserPhone() {
        GetPhoneNumReq req = new GetPhoneNumReq();
        req.userName = app.getUserName();
        ApiClient.getInstance().findPhoneNumByEmail(req, new JsonResponseCallback<GetPhoneNumResp>(GetPhoneNumResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, GetPhoneNumResp response) {
                LoadingHelper.dismissLoading();
                // Keeps the number only when the response succeeded and carries a non-empty
                // mobilePhone; otherwise phoneNum keeps its previous value.
                if ("1".equals(response.result) && response.data != null &&
                        !StringUtils.isEmpty(response.data.mobilePhone)) {
                    phoneNum = response.data.mobilePhone;
                    if (phoneNum.length() > 7 && phoneNum.length() <= 11) {
                        // Masks characters 4 to 7 for numbers of 8 to 11 characters, so
                        // "12345678901" becomes "123****8901". Shorter or longer values are shown
                        // unmasked.
                        maskedPhoneNum = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);
                    } else {
                        maskedPhoneNum = phoneNum;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseText, Throwable error) {
                LoadingHelper.dismissLoading();
            }
        });
    }

    private void requestAuthCode() {

        if (StringUtils.isEmpty(phoneNum)) {
            // fetchUserPhone is asynchronous, so the request below still carries the current
            // phoneNum. A number fetched here only serves later requests.
            fetchUserPhone();
        }

        GetIdenfiyCodeReq req = new GetIdenfiyCodeReq();
        req.mobilePhone = phoneNum;
        LoadingHelper.showLoading(this);
        ApiClient.getInstance().getIdentifyingCode(req, new JsonResponseCallback<GetIdenfiyCodeResp>(GetIdenfiyCodeResp.class) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseText, Throwable error) {
                LoadingHelper.dismissLoading();
                showNoNetWorkToast();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, GetIdenfiyCodeResp response) {
                LoadingHelper.dismissLoading();
                // There are two levels of result. The outer "1" means the call was accepted, and
                // the inner data.result "1" means a code was sent; only then does the countdown
                // start.
                if (response != null && "1".equals(response.result)) {

                    if ("1".equals(response.data.result)) {
                        showCodeSentToast();
                        startCountdown();
                    } else {
                        LoadingHelper.showNotice(AuthStatusActivity.this, response.errorMsg);
                    }

                } else {
                    LoadingHelper.showMessage(AuthStatusActivity.this, response.errorMsg);
                }
            }
        });
    }

    private void startCountdown() {
        // The timer gets 120000 ms in 1000 ms steps along with the send button. Disabling the
        // button here blocks repeat requests.
        new SendCodeTimer(120000, 1000, sendButton).start();
        sendButton.setEnabled(false);
    }

    @OnClick({R.id.bt_fasong, R.id.bt_next})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sending a code needs the name and ID number but not the code field. The checks
            // return early with a prompt at the first empty value after trimming.
            case R.id.bt_fasong://发送验证码

                //友盟
                notePointUmeng("wj_01_01_01_01");

                realName = realNameEdit.getText().toString().trim();
                idCardNum = idCardEdit.getText().toString().trim();
                if (StringUtils.isEmpty(realName)) {
                    LoadingHelper.showMessage(this, "请输入真实姓名");
                    return;
                }

                if (StringUtils.isEmpty(idCardNum)) {
                    LoadingHelper.showMessage(this, "请输入身份证号");
                    return;
                }

                requestAuthCode();
                break;
            // Submitting needs all three fields, checked in the order name, ID number, code, with
            // a prompt for the first one that is empty after trimming.
            case R.id.bt_next://下一步
                //跳到设置交易密码

                realName = realNameEdit.getText().toString().trim();
                idCardNum = idCardEdit.getText().toString().trim();
                authCode = authCodeEdit.getText().toString().trim();

                if (StringUtils.isEmpty(realName)) {
                    LoadingHelper.showMessage(this, "请输入真实姓名");
                    return;
                }

                if (StringUtils.isEmpty(idCardNum)) {
                    LoadingHelper.showMessage(this, "请输入身份证号");
                    return;
                }

                if (StringUtils.isEmpty(authCode)) {
                    LoadingHelper.showMessage(this, "请输入验证码");
                    return;
                }

                submitAuth();
                break;
        }
    }


    private void submitAuth() {

        //友盟
        notePointUmeng("wj_01_02_01_01");

        // Rereads the three inputs so the request matches what is on screen when it is sent.
        realName = realNameEdit.getText().toString().trim();
        idCardNum = idCardEdit.getText().toString().trim();
        authCode = authCodeEdit.getText().toString().trim();

        AuthNameIdcardReq req = new AuthNameIdcardReq();
        req.userId = app.getLoginUserId();
        req.cardNo = idCardNum;
        req.phoneCaptcha = authCode;
        req.userName = realName;
        LoadingHelper.showLoading(this);

        ApiClient.getInstance().verifyUserNameCardNoAndCaptcha(req, new JsonResponseCallback<AuthNameIdcardResp>(AuthNameIdcardResp.class) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, AuthNameIdcardResp response) {
                LoadingHelper.dismissLoading();
                // Only a result of 1 at both levels moves on to SettingPayPwdActivity, passing
                // fromActivity = 1. It then finishes this screen so that back does not return to
                // it.
                if (response != null && "1".equals(response.result) && response.data != null) {
                    if (response.data.result == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("fromActivity", 1);
                        startActivity(SettingPayPwdActivity.class, bundle);
                        finish();
                    } else {

                        // Handles the other verification codes: 0 reports a missing user, 2 opens
                        // the mismatch dialog, 3 appends the server's msg to a prompt to request a
                        // new code, 4 offers a resend dialog, and 5 shows a timed wrong-code
                        // notice. Codes not listed show nothing.
                        switch (response.data.result) {
                            case 1:
                                Bundle bundle = new Bundle();
                                bundle.putInt("fromActivity", 1);
                                if (forgetLoginPwdFlag != 1) {
                                    startActivity(SettingPayPwdActivity.class, bundle);
                                    finish();
                                }
                                break;
                            case 0:
                                LoadingHelper.showMessage(AuthStatusActivity.this, "该用户不存在");
                                break;
                            case 2:
                                showAuthFailedDialog();
                                break;
                            case 3:
                                LoadingHelper.showMessage(AuthStatusActivity.this, response.data.msg + "，请重新获取验证码");
                                break;
                            case 4:
                                showCodeExpiredDialog();
                                break;
                            case 5:
                                DialogUtils.showTimedDialog((Activity) AuthStatusActivity.this,
                                        "验证码输入错误，请重新输入", (DialogUtils.TimeoutListener) null);
                        }
                    }
                } else {
                    // Covers responses whose outer result is not "1" or that carry no data, and
                    // shows the server's errorMsg.
                    LoadingHelper.showMessage(AuthStatusActivity.this, response.errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseText, Throwable error) {
                // A network failure here only closes the loading indicator; unlike
                // requestAuthCode, no message is shown.
                LoadingHelper.dismissLoading();
            }
        });
    }
}
