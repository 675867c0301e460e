/*
 * Lets the user redeem shares of a fund. The fund details and held shares arrive in the intent,
 * the linked bank card is fetched from the server, and a redemption request is sent with the
 * entered share amount and an encoded trade password. initView reads the extras and attaches the
 * custom numeric keyboard to the password field, and loadData fetches the bank card. canSubmit is
 * cleared before the request and set again on failure or an error result, so taps during a pending
 * request are ignored. On success a result dialog shows the expected days until funds arrive, and
 * dismissing it closes both the fund detail screen and this one.
 */
package com.mibevia.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.PasswordEncoder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.FindUserAccountInfoReq;
import com.mibevia.app.beans.request.FundRedemptionReq;
import com.mibevia.app.beans.response.FindUserAccountInfoResp;
import com.mibevia.app.beans.response.FundDetailResp;
import com.mibevia.app.beans.response.FundRedemptionResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.view.ErrorDialog;
import com.mibevia.app.view.MinXinKeyboard;
import com.mibevia.app.view.ResultDialog;

import cz.msebera.android.httpclient.Header;

/**
 * 赎回申请
 */
public class RedemptionFundActivity extends BaseMXActivity {

    /**
     * submitRedemption reads fundDetail.data, so the launching intent has to supply it before a
     * submit.
     */
    private FundDetailResp fundDetail;//基金信息
    /**
     * Shown as the held amount and copied into the amount field by the redeem-all button; it stays
     * null when the extra is absent.
     */
    private String fundShares;//基金份额
    /**
     * Inserted into the success text; for example, "3" gives "预计3个工作日到账".
     */
    private String redempDays;//预计到账天数，用在成功弹出框
    private boolean canSubmit = true;//防止重复提交标志

    @ViewInject(R.id.tv_fund__redemption_name)
    TextView fundNameText;//基金名称

    @ViewInject(R.id.tv_bank_card_number_redemption)
    TextView bankCardText;//银行卡

    @ViewInject(R.id.et_redemption_fund_money)
    EditText moneyEdit;//赎回金额

    @ViewInject(R.id.tv_have_num)
    TextView haveNumText;//持有金额

    @ViewInject(R.id.tv_have_num_min)
    TextView haveNumMinText;//最小份额

    @ViewInject(R.id.im_bank_redemption)
    ImageView bankImage;//银行卡图标

    @ViewInject(R.id.et_deal_password_redemption)
    EditText passwordEdit;//交易密码


    @Override
    public void initView() {
        //初始化键盘，绑定输入框
        MinXinKeyboard keyboard = new MinXinKeyboard(this);
        keyboard.attach(passwordEdit, MinXinKeyboard.TYPE.NUM);
        //顶部标题
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("赎回申请");
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("fundDetailResp")) {
                fundDetail = (FundDetailResp) getIntent().getExtras().getSerializable("fundDetailResp");
            }
            if (getIntent().getExtras().containsKey("fundShares")) {
                //最大份额
                fundShares = getIntent().getExtras().getString("fundShares");
                haveNumText.setText(fundShares);
            }
            // fundDetail is non-null only if the extras carried it, and the name, minimum and days
            // are filled only in that case.
            if (fundDetail != null) {
                //基金名称
                this.fundNameText.setText(fundDetail.data.fundAbbrev);
                //最小份额
                this.haveNumMinText.setText("" + fundDetail.data.minHold);
                redempDays = fundDetail.data.redempDays;
            }
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_redemption_fund;
    }

    @Override
    public void loadData() {
        //加载银行卡信息
        loadBankCard();
    }

    private void loadBankCard() {
        FindUserAccountInfoReq req = new FindUserAccountInfoReq();
        req.userId = app.getLoginUserId();

        ApiClient.getInstance().findUserAccountInfo(req, new JsonResponseCallback<FindUserAccountInfoResp>(FindUserAccountInfoResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, FindUserAccountInfoResp response) {
                // Only result "1" updates the card text and icon; other results and failures leave
                // both views as laid out.
                if ("1".equals(response.result)) {
                    StringBuilder sb = new StringBuilder();
                    // Keeps the first 3 and last 4 digits with thirteen asterisks between them, so
                    // a 19-digit number becomes 3 + 13 + 4 = 20 characters.
                    sb.append(response.data.banknum.substring(0, 3)).append("*************").append(response.data.banknum.substring(response.data.banknum.length() - 4));
                    bankCardText.setText(sb.toString());
                    MinxinApplication.getImageLoader().displayImage(response.data.bankImg, bankImage);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    @OnClick({R.id.bt_redemption_all, R.id.bt_commit, R.id.im_bank_redemption})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_redemption_all:
                //全部赎回
                notePointUmeng("jx_03_01_01_01");
                moneyEdit.setText(fundShares);
                // Moving the selection to the text length puts the cursor after the copied shares.
                moneyEdit.setSelection(fundShares.length());//调整光标
                break;
            case R.id.bt_commit:
                //提交按钮
                notePointUmeng("jx_03_01_02_01");
                // canSubmit is tested here and again in submitRedemption before the flag is
                // cleared.
                if (canSubmit) {
                    submitRedemption();
                }
                break;
        }
    }

    /**
     * 提交赎回申请
     */
    private void submitRedemption() {
        String money = moneyEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();

        // Only emptiness is checked here; the format and range of the amount are left to the
        // server.
        if (money.isEmpty()) {
            showShortToast("赎回份额为空");
        } else if (password.isEmpty()) {
            showShortToast("请输入交易密码");
        } else {
            FundRedemptionReq req = new FundRedemptionReq();
            req.fnFundId = fundDetail.data.fnFundId;
            req.userId = app.getLoginUserId() + "";
            req.redemptionShare = money;
            // The password is sent encoded, together with isEncode set to 2.
            req.password = PasswordEncoder.encode(password);
            req.isEncode = 2;
            if (canSubmit) {
                // The flag is cleared before the request goes out, so a second tap before the
                // response is ignored. It is restored only on the error and failure paths, because
                // on success the screen closes.
                canSubmit = false;
                LoadingHelper.show(this);
                ApiClient.getInstance().findRedeem(req, new JsonResponseCallback<FundRedemptionResp>(
                        FundRedemptionResp.class) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, FundRedemptionResp response) {
                        LoadingHelper.dismiss();
                        if ("1".equals(response.result)) {
                            //赎回申请成功弹出框
                            new ResultDialog(RedemptionFundActivity.this).show("预计" + redempDays + "个工作日到账",
                                    new ResultDialog.DismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            // The fund detail screen is finished through the
                                            // ActivityStack before this one, so the user returns
                                            // past it.
                                            ActivityStack.getInstance().finishActivity(FundDetailActivity.class);
                                            finish();
                                        }
                                    });
                        } else {
                            //赎回申请失败弹出框
                            new ErrorDialog(RedemptionFundActivity.this).show(response.errorMsg);
                            // An error result re-enables submitting so that the user can correct
                            // the input and retry.
                            canSubmit = true;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // A network failure also re-enables submitting before the toast is shown.
                        canSubmit = true;
                        LoadingHelper.dismiss();
                        showNoNetWorkToast();
                    }
                });
            }
        }
    }
}
