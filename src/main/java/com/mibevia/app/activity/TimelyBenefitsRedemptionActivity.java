/*
 * Drives the redemption screen for one holding. initView reads the RevenueManager from the extras
 * and wires a text watcher, focus handling and the numeric password keyboard. loadData then reads
 * the apply response stored under "t" and fills the available amount, fee and
 * interest-plus-principal texts, which also fires the watcher. Any entered amount up to the
 * available one asks the server for the matching fee and amount. Submitting validates the amount,
 * sends the redemption with the encoded password and maps the numeric result code to a toast or a
 * confirmation dialog, while canSubmit stops a second request from starting while one is pending.
 */
package com.mibevia.app.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.PasswordEncoder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.beans.bean.RevenueManager;
import com.mibevia.app.beans.request.GetUnincomeAmountReq;
import com.mibevia.app.beans.response.ApplyRedemptionResp;
import com.mibevia.app.beans.response.DoApplyRedemptionResp;
import com.mibevia.app.beans.response.GetUnincomeAmountResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.view.MinXinKeyboard;

import cz.msebera.android.httpclient.Header;

/**
 * @desc 活元佳赎回的activity
 */
public class TimelyBenefitsRedemptionActivity extends BaseMXActivity {
    // 可赎回金额，手续费，活期利息+本金
    @ViewInject(R.id.et_pwd) private EditText passwordEdit;
    @ViewInject(R.id.content) private LinearLayout contentLayout;
    @ViewInject(R.id.et_redemption_amount) private EditText redemptionAmountEdit;
    @ViewInject(R.id.tv_can_redemption_amount) private TextView canRedemptionText;
    @ViewInject(R.id.tv_poundage_amount) private TextView feeText;

    @ViewInject(R.id.tv_interest_principal_amount) private TextView unincomeText;
    /**
     * Made visible when the password field gains focus.
     */
    @ViewInject(R.id.view) private View dividerView;
    @ViewInject(R.id.scrollView) private ScrollView scrollView;

    private RevenueManager revenueManager;
    /**
     * Server strings from the apply response, kept unparsed; availableAmount is parsed with
     * Double.parseDouble by the watcher and by the submit checks. feePercentage is displayed as an
     * amount in 元.
     */
    private String availableAmount, feePercentage, unincomeAmount;
    /**
     * Cleared while a redemption request is in flight and set again in both callbacks, so a failed
     * or rejected request can be retried.
     */
    private boolean canSubmit = true;
    ApplyRedemptionResp applyResp;


    @Override
    public int setLayoutResId() {
        return R.layout.timely_benefits_redemption_activity;
    }

    @Override
    public void initView() {
        new MinXinKeyboard(this).attach(passwordEdit, MinXinKeyboard.TYPE.NUM);
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("活元佳赎回");
        Bundle bundle = getIntent().getExtras();
        // The investId from this object is sent in both the fee query and the redemption request.
        revenueManager = (RevenueManager) bundle.getSerializable("revenueManager");

        redemptionAmountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input shows a zero fee and zero amount without asking the server.
                if ("".equalsIgnoreCase(redemptionAmountEdit.getText().toString().trim())) {
                    feeText.setText("0元");
                    unincomeText.setText("0元");
                } else if (Double.parseDouble(redemptionAmountEdit.getText().toString().trim())>Double.parseDouble(availableAmount)){
                    showShortToast("您输入的金额大于当前可赎回金额");
                    feeText.setText(feePercentage + "元");//赎回费
                    unincomeText.setText(unincomeAmount + "元");//活期利息+本金
                }else {
                    // Amounts up to the available one are priced by the server. This runs on every
                    // edit, including the setText in bindRedemptionData and the buy-all button.
                    loadUnincomeAmount();
                }
            }
        });

        /**
         * 内容区域可获取焦点，点击时使输入框失去焦点
         */
        contentLayout.setFocusable(true);
        // Making the content focusable lets a tap move focus off the input fields.
        contentLayout.setFocusableInTouchMode(true);
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                contentLayout.requestFocus();
                // Returning false leaves the touch unconsumed, so normal handling still runs after
                // focus moves.
                return false;
            }
        });

        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dividerView.setVisibility(View.VISIBLE);
                    // Posting the scroll makes it run after the pending view changes are
                    // processed, so it reaches the bottom including the newly shown divider.
                    scrollView.post(new Runnable() {

                        @Override
                        public void run() {
                            // 滚动到底部
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void loadData() {
        Bundle bundle = getIntent().getExtras();
        bindRedemptionData(bundle);
    }

    /**
     * 绑定赎回资金详情
     */
    private void bindRedemptionData(Bundle bundle) {
        // availableAmount must be assigned before the setText below, because that setText triggers
        // the watcher, which parses availableAmount.
        applyResp = (ApplyRedemptionResp) bundle.getSerializable("t");
        availableAmount = applyResp.data.availableAmount;//可赎回金额

        canRedemptionText.setText(availableAmount + "元");
        redemptionAmountEdit.setText(availableAmount);
        // The cursor goes to the end of the prefilled amount.
        redemptionAmountEdit.setSelection(redemptionAmountEdit.getText().toString().length());
        feePercentage = applyResp.data.feePercentage;//赎回费
        unincomeAmount = applyResp.data.unincomeAmount;//活期利息+本金

        feeText.setText(applyResp.data.feePercentage + "元");//赎回费
        unincomeText.setText(applyResp.data.unincomeAmount + "元");//活期利息+本金

    }


    /**
     * 查询活期利息+本金+赎回费
     */
    private void loadUnincomeAmount() {
        GetUnincomeAmountReq req = new GetUnincomeAmountReq();
        req.amount = redemptionAmountEdit.getText().toString().trim();
        req.investId = revenueManager.investId + "";

        ApiClient.getInstance().getUnincomeAmount(req, new JsonResponseCallback<GetUnincomeAmountResp>(GetUnincomeAmountResp.class) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, GetUnincomeAmountResp response) {
                // A failed or non-"1" response leaves the previous fee and amount on screen.
                if (response != null && "1".equalsIgnoreCase(response.result)) {
                    feeText.setText(response.data.feeAmount + "元");
                    unincomeText.setText(response.data.unincomeAmount + "元");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content,  Throwable error) {

            }
        });

    }

    /**
     * 赎回提交
     */
    private void submitRedemption() {
        // Zero in any form, e.g. "0.00", counts as no amount. Checks stop at the first failure,
        // and canSubmit stays set.
        if ("".equalsIgnoreCase(redemptionAmountEdit.getText().toString().trim()) || Double.parseDouble(redemptionAmountEdit.getText().toString().trim()) == 0) {
            showShortToast("请输入赎回金额");
            return;
        } else if (Double.parseDouble(availableAmount) == 0) {
            showShortToast("可赎回金额为0");
            return;
        }else if (Double.parseDouble(redemptionAmountEdit.getText().toString().trim())>Double.parseDouble(availableAmount)){
            showShortToast("您输入的金额大于当前可赎回金额");
            return;
        }
        if (canSubmit) {
            canSubmit = false;
            String userId = app.getLoginUserId();
            String password = PasswordEncoder.encode(passwordEdit.getText().toString().trim());
            // All parameters, including the encoded password and isEncode=2, go in the query
            // string.
            String url = "/redemption/doApplyRedemption.mxd?userId=" + userId + "&investId=" +

                    revenueManager.investId + "&payPassword=" + password + "&amount=" + redemptionAmountEdit.getText()
                    .toString().trim() + "&isEncode=2";
            ApiClient.getInstance().doApplyRedemption(url, new JsonResponseCallback<DoApplyRedemptionResp>(DoApplyRedemptionResp.class) {

                @Override
                public void onSuccess(int statusCode, Header[] headers, DoApplyRedemptionResp response) {
                    // Reset before any result handling, so every outcome, including an
                    // unrecognized code, allows another submit.
                    canSubmit = true;

                    if (response != null) {
                        if (response.result.equalsIgnoreCase("1")) {
                            // Only inner code "1" is success. Codes 2 to 8 map to fixed messages,
                            // and any other code shows nothing.
                            if (response.data.results.equalsIgnoreCase("1")) {
                                DialogUtils.showConfirmWithSubtitle(context, "赎回申请已提交", "我知道了", false, new DialogUtils.DialogClickListener() {
                                    @Override
                                    public void onPrimaryClick(Dialog dialog, View view) {
                                        // Confirming the dialog finishes ActiveGoodInfoActivity in
                                        // the stack as well as this screen.
                                        ActivityStack.getInstance().finishActivity(ActiveGoodInfoActivity.class);
                                        finish();
                                    }
                                });
                            } else if (response.data.results.equalsIgnoreCase("2")) {
                                showShortToast("请求错误");
                            } else if (response.data.results.equalsIgnoreCase("3")) {
                                showShortToast("投资人与申请人不一致");
                            } else if (response.data.results.equalsIgnoreCase("4")) {
                                showShortToast("未满标");
                            } else if (response.data.results.equalsIgnoreCase("5")) {
                                showShortToast("交易密码错误");
                            } else if (response.data.results.equalsIgnoreCase("6")) {
                                showShortToast("标类型不是随心宝");
                            } else if (response.data.results.equalsIgnoreCase("7")) {
                                showShortToast("赎回金额大于可赎回金额");
                            } else if (response.data.results.equalsIgnoreCase("8")) {
                                showShortToast("不支持部分赎回");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String content,  Throwable error) {
                    canSubmit = true;
                }

            });
        }

    }

    @Override
    @OnClick({R.id.submit_btn, R.id.iv_topbar_left, R.id.bt_buy_all})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_buy_all:
                // Fills in the whole available amount; the text change triggers the watcher and
                // the fee query.
                redemptionAmountEdit.setText(availableAmount);
                redemptionAmountEdit.setSelection(availableAmount.length());
                break;
            case R.id.submit_btn:
                if (canSubmit) {
                    submitRedemption();
                }
                break;
            case R.id.iv_topbar_left:
                this.finish();
                break;

        }

    }

}
