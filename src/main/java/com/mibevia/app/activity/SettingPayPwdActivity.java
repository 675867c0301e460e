/*
 * Collects a transaction password twice through a grid input and submits it only when both entries
 * match. inputStep drives the flow: it is 0 while the first entry is typed and 1 while the
 * confirmation is typed. The input listener stores a finished entry in firstPassword or
 * secondPassword according to the step, and a button click either advances the step or compares
 * and submits. A mismatch or a rejected submission calls resetPayPwdInput, which clears the grid
 * and returns to step 0.
 */
package com.mibevia.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.ChangePayPwdReq;
import com.mibevia.app.beans.response.ChangePayPwdResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.view.gridpasswordview.GridPasswordView;

import com.app.mobile.base.util.PasswordEncoder;
import com.app.mobile.base.http.callback.JsonResponseCallback;

import cz.msebera.android.httpclient.Header;

/**
 * 设置交易密码，重置交易密码
 */
public class SettingPayPwdActivity extends BaseMXActivity {

    @ViewInject(R.id.gpv_normal)
    private GridPasswordView payPwdView;

    @ViewInject(R.id.tv_paypwd)
    private TextView payPwdTipText;

    @ViewInject(R.id.bt_paypwd1)
    private TextView payPwdButton;

    /**
     * Only 0 and 1 are used: it is incremented once by the first click and set back to 0 by
     * resetPayPwdInput.
     */
    private int inputStep = 0;
    private String firstPassword;
    private String secondPassword;

    /**
     * A value of 1 gives the reset title. Any other value, including 0 when the extras are
     * missing, gives the set title.
     */
    private int fromActivity;

    @Override
    public int setLayoutResId() {
        return R.layout.setting_pay_pwd;
    }

    @Override
    public void initView() {
        Bundle b = this.getIntent().getExtras();

        if (b != null) {
            fromActivity = b.getInt("fromActivity");
        }
        if (fromActivity == 1) {
            setDefaultAccountCenterStyleTopBar().setTitleMiddleText("重置交易密码");
        } else {
            setDefaultAccountCenterStyleTopBar().setTitleMiddleText("设置交易密码");
        }
        setTitleLeftDrawable(R.drawable.nav_back_white, new LeftClickListener() {
            @Override
            public void onLeftClick() {

                notePointUmeng("sj_01_01_01_01");

                finish();
            }
        });

        payPwdButton.setEnabled(false);
        payPwdButton.setBackgroundResource(R.drawable.paypwd_btn_bg);
        payPwdView.setOnPasswordChangedListener(new GridPasswordView.PasswordChangeListener() {
            @Override
            public void onTextChanged(String password) {
                // Any edit disables the button until the grid is full again, so only a complete
                // entry can be confirmed.
                payPwdButton.setEnabled(false);
                payPwdButton.setBackgroundResource(R.drawable.paypwd_btn_bg);
            }

            @Override
            public void onInputFinish(String password) {
                payPwdButton.setEnabled(true);
                payPwdButton.setBackgroundResource(R.drawable.paypwd_btn_bg_pro);
                // The step decides which field receives the finished entry. Retyping during the
                // same step overwrites that field.
                if (inputStep == 0) {//第一次输入交易密码
                    firstPassword = payPwdView.getPassWord();
                } else {//第二次输入交易密码
                    secondPassword = payPwdView.getPassWord();
                }

            }
        });
    }

    @Override
    public void loadData() {


    }

    @OnClick({R.id.bt_paypwd1})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_paypwd1:
                if (inputStep == 0) {
                    // The first entry is already stored, so the grid is cleared for the
                    // confirmation and the button stays disabled until it is complete.
                    payPwdView.clearPassword();
                    payPwdButton.setText("完 成");
                    payPwdButton.setEnabled(false);
                    payPwdButton.setBackgroundResource(R.drawable.paypwd_btn_bg);
                    payPwdTipText.setText("请再次输入交易密码");
                    inputStep++;
                } else {
                    // On a mismatch a timed dialog is shown and the flow restarts at step 0
                    // without sending anything.
                    if (!firstPassword.equals(secondPassword)) {
                        DialogUtils.showTimedDialog(context, "两次输入不一致", (DialogUtils.TimeoutListener) null);
                        resetPayPwdInput();
                        return;
                    }
                    submitPayPwd();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 重置密码输入状态
     */
    final void resetPayPwdInput() {
        payPwdButton.setText("下一步");
        payPwdButton.setBackgroundResource(R.drawable.paypwd_btn_bg);
        payPwdButton.setEnabled(false);
        payPwdView.clearPassword();
        payPwdTipText.setText("请输入交易密码");
        inputStep = 0;
    }

    /**
     * 提交交易密码
     */
    private void submitPayPwd() {

        notePointUmeng("sj_01_02_01_01");

        LoadingHelper.showLoading(this);
        ChangePayPwdReq req = new ChangePayPwdReq();
        // The flag and type codes are sent as fixed values. The password is encoded with
        // PasswordEncoder before it is sent, and at this point secondPassword equals
        // firstPassword.
        req.isEncode = "2";
        req.payPassword = PasswordEncoder.encode(secondPassword);
        req.typeCode = "1";
        req.userId = app.getLoginUserId();
        ApiClient.getInstance().changePayPassword(req, new JsonResponseCallback<ChangePayPwdResp>(ChangePayPwdResp.class) {

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // On a network failure the step and the grid are kept, so tapping the
                // still-enabled button submits the same password again.
                LoadingHelper.dismissLoading();
                showNoNetWorkToast();
            }

            @Override
            public void onSuccess(int i, Header[] headers, ChangePayPwdResp response) {
                LoadingHelper.dismissLoading();
                if (response != null && "1".equalsIgnoreCase(response.result)) {

                    // Both the outer and the inner result must be "1". The success dialog's
                    // timeout calls closeActivity, which ends the screen.
                    if ("1".equalsIgnoreCase(response.data.result)) {
                        DialogUtils.showTimedDialog(SettingPayPwdActivity.this.context, "交易密码设置成功", this::closeActivity);
                    } else {
                        // The server rejected the password: its message is shown and entry
                        // restarts from the first step.
                        DialogUtils.showTimedDialog((Activity) SettingPayPwdActivity.this.context, response.data.msg,
                                (DialogUtils.TimeoutListener) null);
                        resetPayPwdInput();
                    }
                } else {
                    showShortToast(response.errorMsg);
                    resetPayPwdInput();
                }
            }

            final void closeActivity() {
                finish();
            }
        });
    }
}
