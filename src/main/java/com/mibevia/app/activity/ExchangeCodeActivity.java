/*
 * Redeems a coupon code typed by the user. The button calls exchange, which trims the input,
 * rejects empty text or more than 100 characters with a toast, and otherwise sends the code with
 * the login user id. An outer result "1" and an inner data.result "1" show a success dialog whose
 * button closes the screen. An outer "1" with any other inner result shows a wrong-code dialog,
 * "2" or "3" show the server's message, and anything else toasts errorMsg.
 */
package com.mibevia.app.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.ExchangeCodeReq;
import com.mibevia.app.beans.response.ExchangeCodeResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.DialogUtils;

import cz.msebera.android.httpclient.Header;

/**
 * 兑换码
 */

public class ExchangeCodeActivity extends BaseMXActivity {

    @ViewInject(R.id.code)
    private EditText code;

    @ViewInject(R.id.btn)
    private Button btn;

    @Override
    public int setLayoutResId() {
        return R.layout.exchange_code_activity;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("兑换码");
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exchange();
            }
        });
    }

    @Override
    public void loadData() {

    }

    public void exchange() {
        ExchangeCodeReq codeReq = new ExchangeCodeReq();
        codeReq.userId = app.getLoginUserId();
        // Trimming means input of only spaces counts as empty.
        codeReq.ticketNumber = code.getText().toString().trim();
        if (codeReq.ticketNumber != null && !codeReq.ticketNumber.equalsIgnoreCase("")) {
            // For example, 101 characters after trimming are rejected without a request.
            if (codeReq.ticketNumber.length() > 100) {
                showShortToast("请输入正确的兑换码");
            } else {
                LoadingHelper.show(this);
                ApiClient.getInstance().updateCouponTicketUsername(codeReq, new JsonResponseCallback<ExchangeCodeResp>(ExchangeCodeResp.class) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, ExchangeCodeResp resp) {
                        LoadingHelper.dismiss();
                        // The outer result tells whether the call was handled, and the inner
                        // data.result whether the code was accepted.
                        if (resp.result.equalsIgnoreCase("1")) {
                            if (resp.data.result.equalsIgnoreCase("1")) {
                                DialogUtils.showConfirmDialogWithOptions(context, "恭喜您", "兑换成功!", false, true, new DialogUtils.DialogClickListener() {

                                    @Override
                                    public void onPrimaryClick(Dialog dialog, View view) {
                                        finish();
                                    }

                                });
                            } else {
                                DialogUtils.showConfirmDialogWithOptions(context, "兑换失败", "兑换码错误!", false, true, null);
                            }
                        } else if (resp.result.equalsIgnoreCase("2") || resp.result.equalsIgnoreCase("3")) {
                            DialogUtils.showConfirmDialogWithOptions(context, "兑换失败", resp.data.msg, false, true, null);
                        } else {
                            // Any other outer result shows the top-level errorMsg as a toast.
                            showShortToast(resp.errorMsg);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                        LoadingHelper.dismiss();
                        showNoNetWorkToast();
                    }
                });

            }
        } else {
            showShortToast("兑换码不能为空");
        }

    }

    @Override
    @OnClick(R.id.iv_topbar_left)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
        }
    }

}
