/*
 * Runs the fund purchase screen. initView reads the fund detail and the minimum amount from the
 * extras and attaches the numeric keyboard to the password field. Every onResume calls loadData,
 * which starts the real-name check and loads the bound card for display. The commit button calls
 * submitPurchase, which rejects an empty amount or password, encodes the password and sends the
 * purchase. canSubmit makes sure that only one request is in flight. A success shows a result
 * dialog that closes the screen; an error or failure re-enables submitting.
 */
package com.mibevia.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.PasswordEncoder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.AuthInfoReq;
import com.mibevia.app.beans.request.FindUserAccountInfoReq;
import com.mibevia.app.beans.request.FundPurchaseReq;
import com.mibevia.app.beans.response.AuthInfoResp;
import com.mibevia.app.beans.response.FindUserAccountInfoResp;
import com.mibevia.app.beans.response.FundDetailResp;
import com.mibevia.app.beans.response.FundPurchaseResp;
import com.mibevia.app.callback.ActionCallback;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AuthChecker;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.view.ErrorDialog;
import com.mibevia.app.view.MinXinKeyboard;
import com.mibevia.app.view.ResultDialog;

import cz.msebera.android.httpclient.Header;

/**
 * 申购基金
 */

public class BuyFundActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_fund_name)
    TextView fundNameView;
    @ViewInject(R.id.tv_bank_card_number)
    TextView bankCardNumberView;
    @ViewInject(R.id.et_buy_fund_money)
    EditText amountInput;
    @ViewInject(R.id.tv_fei_lv)
    TextView feeRateView;
    @ViewInject(R.id.et_deal_password)
    EditText passwordInput;

    @ViewInject(R.id.im_bank)
    ImageView bankImageView;


    private FundDetailResp fundDetail;
    /**
     * Cleared just before the purchase request is sent. It is set again only on an error result or
     * a network failure; after a success it stays false, since dismissing the result dialog
     * finishes the screen.
     */
    private boolean canSubmit = true;

    /**
     * Minimum purchase amount from the extras; Bundle.getDouble returns 0.0 when the key is
     * absent.
     */
    private Double minSubscript = 0D;

    @Override
    public void initView() {

        MinXinKeyboard minXinKeyboard = new MinXinKeyboard(this);
        minXinKeyboard.attach(passwordInput, MinXinKeyboard.TYPE.NUM);
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("申购申请");

        Bundle bd = this.getIntent().getExtras();
        if (null != bd) {
            this.fundDetail = (FundDetailResp) bd.getSerializable("fundDetailResp");
            this.minSubscript = bd.getDouble("showMinSubscript");

            // Uses Double's string form, so a minimum of 100 gives the hint "100.0元起购".
            amountInput.setHint(this.minSubscript + "元起购");

            if (null != this.fundDetail && null != this.fundDetail.data) {
                // When fundType equals "FUND_MONEY" in any case, the fee text is shown as given;
                // other fund types get a "%" appended.
                feeRateView.setText("FUND_MONEY".equalsIgnoreCase(fundDetail.data.fundType) ? fundDetail.data.purchaseDiscountFee : fundDetail.data.purchaseDiscountFee + "%");
                fundNameView.setText(this.fundDetail.data.fundAbbrev);
            }
        }


    }

    @Override
    public int setLayoutResId() {
        return R.layout.buy_fund_activity;
    }

    @Override
    public void loadData() {
        // Both calls are asynchronous and independent, so either response may arrive first.
        verifyAuth(this);
        loadBankAccount();

    }

    private void loadBankAccount() {
        FindUserAccountInfoReq req = new FindUserAccountInfoReq();
        req.userId = app.getLoginUserId();
        ApiClient.getInstance().findUserAccountInfo(req, new JsonResponseCallback<FindUserAccountInfoResp>(FindUserAccountInfoResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, FindUserAccountInfoResp resp) {
                if (resp != null && "1".equals(resp.result)) {
                    // Masks the card as the first three characters, thirteen asterisks and the
                    // last four characters.
                    String headsAndfooter = resp.data.banknum.substring(0, 3) + "*************";
                    headsAndfooter = headsAndfooter + resp.data.banknum.substring(resp.data.banknum.length() - 4);

                    bankCardNumberView.setText(headsAndfooter);

                    MinxinApplication.getImageLoader().displayImage(resp.data.bankImg, bankImageView);
                }
            }

            @Override
            public void onFailure(int code, Header[] headers, String responseString, Throwable throwable) {
                showNoNetWorkToast();
            }
        });
    }

    @Override
    @OnClick({R.id.bt_commit})
    public void onClick(View v) {
        switch (v.getId()) {
            // 提交
            case R.id.bt_commit:
                notePointUmeng("gz_01_02_01_01");
                // The flag is tested here and again in submitPurchase, just before the request is
                // sent.
                if (canSubmit) {
                    submitPurchase();
                }
                break;

        }
    }

    private void submitPurchase() {
        String amountValue = amountInput.getText().toString().trim(), passwordValue = passwordInput.getText().toString().trim();

        // Only an empty amount or an empty password is rejected here; the trimmed amount text is
        // sent as typed.
        if (amountValue.isEmpty()) {
            showShortToast("申购金额为空");
        } else if (passwordValue.isEmpty()) {
            showShortToast("请输入交易密码");
        } else {
            FundPurchaseReq req = new FundPurchaseReq();
            req.fnFundId = this.fundDetail.data.fnFundId;
            req.userId = app.getLoginUserId() + "";
            req.purchaseAmount = amountValue;
            req.isEncode = 2;
            // The password leaves the device only in PasswordEncoder's encoded form.
            req.password = PasswordEncoder.encode(passwordValue);


            if (canSubmit) {
                canSubmit = false;
                LoadingHelper.show(this);
                ApiClient.getInstance().fundPurchase(req, new JsonResponseCallback<FundPurchaseResp>(FundPurchaseResp.class) {
                    @Override
                    public void onSuccess(int i, Header[] headers, FundPurchaseResp resp) {
                        LoadingHelper.dismiss();
                        if ("1".equals(resp.result) ) {
                            ResultDialog resultDialog = new ResultDialog(BuyFundActivity.this);
                            resultDialog.setDismissListener(new ResultDialog.DismissListener() {
                                @Override
                                public void onDismiss() {
                                    // Finishing on dismiss is what ends the screen after a
                                    // successful purchase.
                                    finish();
                                }
                            });
                            resultDialog.show();
                        } else {
                            new ErrorDialog(BuyFundActivity.this).show(resp.errorMsg);
                            canSubmit = true;

                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                        canSubmit = true;
                        LoadingHelper.dismiss();
                        showNoNetWorkToast();
                    }
                });
            }

        }
    }


    /**
     * Requests the user's auth info with authTypeId "2". A null response, null data or a failed
     * request leaves the screen as it is.
     */
    public void verifyAuth(final Context context) {
        AuthInfoReq req = new AuthInfoReq();
        req.userId = app.getLoginUserId();
        req.authTypeId = "2";
        ApiClient.getInstance().findAuthInfo(req, new JsonResponseCallback<AuthInfoResp>(AuthInfoResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, AuthInfoResp response) {
                if (response != null && response.data != null) {
                    // Any status other than "9" shows the real-name dialog. Status "9" runs
                    // AuthChecker, which finishes this screen on confirm or dismiss and stays on
                    // cancel.
                    if (!"9".equals(response.data.status)) {
                        DialogUtils.showRealNameAuthDialog(BuyFundActivity.this.context, true);
                    } else {
                        AuthChecker.check(BuyFundActivity.this, new ActionCallback() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onDismiss() {
                                finish();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because loadData runs on every resume, the auth check and the card lookup repeat each
        // time the screen comes back to the front.
        loadData();
    }
}
