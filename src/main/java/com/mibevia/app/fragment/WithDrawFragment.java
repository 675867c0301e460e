/*
 * Drives the withdrawal screen. Each resume reloads the user's withdrawal status and a notice
 * image. A usable status stores the balance and fetches the bound bank card, which then triggers a
 * province/branch check and an AuthChecker step. Typing an amount sends a fee request after a 500
 * ms pause through the handler, and losing focus sends another; the result lands in the shared fee
 * fields. Submit checks the amount against the balance, the 100000 cap and the fee. It opens
 * CashManagementActivity only once canWithdraw, bankCard and feeCalculated are all set, and
 * otherwise re-sends whichever request is still missing.
 */
package com.mibevia.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.activity.AddBankCardActivity;
import com.mibevia.app.activity.CashManagementActivity;
import com.mibevia.app.activity.MaintainBankCardActivity;
import com.mibevia.app.activity.PhoneAuthActivity;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.CaculateWithdrawCostReq;
import com.mibevia.app.beans.request.CheckProvinceReq;
import com.mibevia.app.beans.request.FindOnlyOneCardInfoReq;
import com.mibevia.app.beans.request.GetWithdrawMsgReq;
import com.mibevia.app.beans.request.SettingH5UrlReq;
import com.mibevia.app.beans.response.CaculateWithdrawCostResp;
import com.mibevia.app.beans.response.CheckProvinceResp;
import com.mibevia.app.beans.response.FindOnlyOneCardInfoResp;
import com.mibevia.app.beans.response.GetWithdrawMsgResp;
import com.mibevia.app.beans.response.SettingH5UrlResp;
import com.mibevia.app.callback.ActionCallback;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AuthChecker;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.consume.view.CustomEditText;

import cz.msebera.android.httpclient.Header;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.app.mobile.base.util.FormatUtils;
import com.app.mobile.base.util.StringUtils;
import com.app.mobile.base.http.callback.JsonResponseCallback;

/**
 * 功　能：{提现}<br>
 */
public class WithDrawFragment extends BaseMinXinFragment {

    @ViewInject(R.id.submit_btn)
    private Button submitButton;// 提现按钮
    @ViewInject(R.id.iv_bank_logo)
    private ImageView bankLogoView;// 银行logo
    @ViewInject(R.id.tv_withdraw_bank)
    private TextView bankNameView;// 银行名称
    @ViewInject(R.id.et_withdraw_deposit_amount)
    private CustomEditText amountEditText;// 金额输入框

    @ViewInject(R.id.tv_account_available_amount)
    private TextView availableAmountView;// 可提现金额
    @ViewInject(R.id.tv_poundage_quantity)
    private TextView poundageView;// 手续费
    @ViewInject(R.id.rl_root_view)
    private LinearLayout rootView;
    @ViewInject(R.id.iv_withdraw_deposit)
    private ImageView arrowView;
    @ViewInject(R.id.withdraw_deposit_text)
    private ImageView noticeImageView;
    @ViewInject(R.id.lr_withdraw_deposit)
    private LinearLayout withdrawDepositLayout;
    /**
     * Available balance as returned by the status response; parsed with Double.parseDouble on
     * submit, which only happens after canWithdraw is true.
     */
    private String canWithdrawMoney;
    String withdrawAmount;
    public String amount;
    /**
     * Last fee from a successful fee response, 0 until then; compared against the entered amount
     * on submit.
     */
    private double fee;
    /**
     * Set true by the first successful fee response and not set back to false anywhere in this
     * class.
     */
    private boolean feeCalculated;
    public int authState;

    private String amountInput;

    private String mobilePhone;
    /**
     * Set true only in the default branch of the status response; until then submit re-requests
     * the status instead of checking the amount.
     */
    private boolean canWithdraw;

    private final int initialState = 1;
    public String cardId = "";
    /**
     * Card from a findOnlyOneCardInfo response whose data.result is "1"; while it is null, submit
     * fetches the card again instead of proceeding.
     */
    private FindOnlyOneCardInfoResp.Data bankCard;

    /**
     * Starts with no known fee, no permission to withdraw and authState equal to initialState (1).
     */
    public WithDrawFragment() {
        feeCalculated = false;
        authState = initialState;
        canWithdraw = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.with_draw_fragment, container, false);
        ViewUtils.inject(this, contentView);
        initViews();
        return contentView;
    }

    /**
     * Runs on every resume, so coming back from the auth, bind-card or maintain-card screens
     * reloads the status, the card chain and the notice.
     */
    @Override
    public void onResume() {
        super.onResume();
        unsubscribeAll();
    }

    /**
     * Both buttons finish the host activity; the primary one first starts PhoneAuthActivity with
     * the given context.
     */
    protected void showPhoneAuthDialog(final Context context) {
        DialogUtils.showSimpleConfirmDialog(getActivity(), context.getResources().getString(R.string.real_phone_dialog_info), new DialogUtils.DialogClickListener() {
            @Override
            public void onPrimaryClick(Dialog dialog, View v) {
                Intent intent = new Intent(context, PhoneAuthActivity.class);
                context.startActivity(intent);
                getActivity().finish();
            }

            @Override
            public void onSecondaryClick(Dialog dialog, View v) {
                super.onSecondaryClick(dialog, v);
                getActivity().finish();
            }
        });
    }

    /**
     * The arrow starts pointing down, matching panelExpanded starting false. The amount field
     * enables submit only while its trimmed text is non-empty.
     */
    @Override
    public void initViews() {
        arrowView.setImageResource(R.drawable.tx_arrow_down);

        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        // Touching the root layout clears focus from the amount field, which reaches
        // onAmountFocusChange and so a fee request; returning false lets the touch go on to other
        // handlers.
        rootView.setOnTouchListener((v, event) -> onRootTouch(v, event));

        amountEditText.setOnFocusChangeListener((v, hasFocus) -> onAmountFocusChange(v, hasFocus));
        amountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                amountInput = s.toString().trim();
                submitButton.setEnabled(!TextUtils.isEmpty(amountInput));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Drops any pending message 1 so that only the last edit within 500 ms calls
                // calculateFee; typing "1", "10", "100" quickly sends one request, for "100".
                handler.removeCallbacksAndMessages(null);
                amount = amountEditText.getText().toString().trim();
                // Empty input only resets the fee label to "0 元"; the stored fee and feeCalculated
                // keep their old values.
                if (StringUtils.isEmpty(amount)) {
                    poundageView.setText("0 元");
                } else {
                    amountEditText.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(1, 500);
                }
            }
        });
    }

    boolean onRootTouch(View v, MotionEvent event) {
        amountEditText.clearFocus();
        return false;
    }

    void onAmountFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            calculateFee();
        }
    }

    /**
     * Status and notice requests go out in parallel; the card load is chained from the status
     * response, not started here.
     */
    private void unsubscribeAll() {
        loadWithdrawMsg();
        loadWithdrawNotice();
    }

    private void loadWithdrawNotice() {
        SettingH5UrlReq req = new SettingH5UrlReq();
        req.typeSign = "8";

        ApiClient.getInstance().findAppConfLink(req, new JsonResponseCallback<SettingH5UrlResp>(SettingH5UrlResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, final SettingH5UrlResp resp) {
                // The image is fetched with the synchronous loader, so it runs on a new thread and
                // hands the bitmap back through runOnUiThread.
                if ("1".equals(resp.result) && !"".equals(resp.data.withdrawNoticeUrl)) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            final Bitmap bitmap = MinxinApplication.getImageLoader().loadImageSync(resp.data.withdrawNoticeUrl);
                            if (null != bitmap) {
                                final int bitmapWidth = bitmap.getWidth();
                                final int bitmapHeight = bitmap.getHeight();
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ViewGroup.LayoutParams params = noticeImageView.getLayoutParams();
                                        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                                        // Fits the notice to the display width while keeping its
                                        // aspect ratio; a 750×300 bitmap on a 1080-pixel-wide
                                        // display gets height 1080*300/750 = 432.
                                        params.height = (width * bitmapHeight) / bitmapWidth;
                                        noticeImageView.setLayoutParams(params);
                                        noticeImageView.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    }.start();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * Shows the loading overlay, which both callbacks dismiss. On success, data.result "0" shows
     * the server message, "2" the real-name dialog, "3" the phone-auth dialog, and any other value
     * unlocks withdrawal.
     */
    private void loadWithdrawMsg() {
        GetWithdrawMsgReq req = new GetWithdrawMsgReq();
        req.userId = app.getLoginUserId();

        LoadingHelper.show(getActivity());
        ApiClient.getInstance().getWithdrawMsg(req, new JsonResponseCallback<GetWithdrawMsgResp>(GetWithdrawMsgResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, GetWithdrawMsgResp resp) {
                LoadingHelper.dismiss();
                if (null != resp && "1".equals(resp.result) && null != resp.data) {
                    switch (resp.data.result) {
                        case "0":
                            showToast(resp.data.msg);
                            break;
                        case "2":
                            DialogUtils.showRealNameAuthDialog(getActivity(), true);
                            break;
                        case "3":
                            showPhoneAuthDialog(getActivity());
                            break;
                        default:
                            // Stores the balance and phone and shows the balance to two decimals,
                            // then loads the bound card, which continues the chain into
                            // checkBankInfo.
                            canWithdraw = true;
                            canWithdrawMoney = resp.data.canWithdrawMoney;
                            availableAmountView.setText("￥" + FormatUtils.formatDecimal(canWithdrawMoney, 2));
                            mobilePhone = resp.data.mobilePhone;
                            //自动加载最近的卡信息
                            onNetworkRestored();
                            break;
                    }
                } else {
                    showToast(resp.errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LoadingHelper.dismiss();
                showProgress();
            }
        });
    }

    /**
     * Sends the current trimmed text, which may be empty when this comes from a focus change. A
     * successful response stores fee and sets feeCalculated; a non-"1" result only resets the
     * label and leaves fee and feeCalculated as they were.
     */
    private void calculateFee() {
        String amountText = amountEditText.getText().toString().trim();

        CaculateWithdrawCostReq req = new CaculateWithdrawCostReq();
        req.userId = app.getLoginUserId();
        req.amount = amountText;
        ApiClient.getInstance().calculateWithdrawCost(req, new JsonResponseCallback<CaculateWithdrawCostResp>(CaculateWithdrawCostResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, CaculateWithdrawCostResp resp) {
                if (resp != null && resp.result.equalsIgnoreCase("1")) {
                    feeCalculated = true;
                    fee = resp.data.fee;
                    poundageView.setText(resp.data.fee + "元");
                } else {
                    poundageView.setText("0 元");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    /**
     * Bound to four view ids through the xUtils OnClick annotation.
     */
    @Override
    @OnClick({R.id.service_hot_line, R.id.submit_btn, R.id.iv_topbar_left, R.id.rl_withdraw_deposit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                getActivity().finish();
                break;
            case R.id.service_hot_line:
                DialogUtils.showHotlineDialog(getActivity(), false);
                break;
            case R.id.submit_btn:
                showTrackedToast("tx_01_02_01_01");
                // Before a successful status response, a tap only retries loadWithdrawMsg, and the
                // user must tap again after it returns.
                if (!canWithdraw) {
                    loadWithdrawMsg();
                } else {

                    withdrawAmount = amountEditText.getText().toString().trim();
                    if (StringUtils.isEmpty(withdrawAmount)) {
                        showToastResId(R.string.msg_withdraw_amount_null);
                    } else {
                        // Checks run in order: above the balance, outside (0, 100000], amount not
                        // above the fee, card missing, fee unknown. With balance 500 and fee 2,
                        // the amount "2" passes the first two and shows the fee dialog, since 2 -
                        // 2 <= 0. Text that is not a number makes Double.parseDouble throw
                        // NumberFormatException.
                        if (Double.parseDouble(withdrawAmount) > Double.parseDouble(canWithdrawMoney)) {
                            showToast("提现金额大于可提现金额，请重新填写");
                        } else if (Double.parseDouble(withdrawAmount) <= 0 || Double.parseDouble(withdrawAmount) > 100000) {
                            showToast("提现金额每笔大于0元最高10万元");
                        } else if (Double.parseDouble(withdrawAmount) - fee <= 0) {
                            DialogUtils.showConfirmWithSubtitle((Activity) getActivity(), "您的提现金额≤" + fee + "元,提现金额受限!您下月仍享有" + "免手续费提现机会!", "我知道了", false, null);
                        } else if (bankCard == null) {
                            // With no card loaded yet, the tap reloads it instead of going on.
                            onNetworkRestored();
                        } else {
                            String bankCardId = String.valueOf(bankCard.id);
                            Bundle bundle = new Bundle();
                            bundle.putString("withdrawAmount", withdrawAmount);
                            bundle.putString("cardId", bankCardId);
                            // If no fee response has succeeded yet, this tap only requests one,
                            // and opening CashManagementActivity takes another tap.
                            if (feeCalculated) {
                                startActivityOf(CashManagementActivity.class, bundle);
                            } else {
                                calculateFee();
                            }
                        }
                    }
                }
                break;
            // Toggles the details panel and swaps the arrow icon to match panelExpanded.
            case R.id.rl_withdraw_deposit:
                //展开或收起
                if (panelExpanded) {
                    arrowView.setImageResource(R.drawable.tx_arrow_down);
                    withdrawDepositLayout.setVisibility(View.GONE);
                    panelExpanded = false;
                } else {
                    arrowView.setImageResource(R.drawable.tx_arrow_up);
                    withdrawDepositLayout.setVisibility(View.VISIBLE);
                    panelExpanded = true;
                }
                break;
        }
    }

    boolean panelExpanded;

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the fragment and runs calculateFee there; only message 1 is handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    calculateFee();
                    break;
            }
        }
    };

    /**
     * Result "1" stores the card, shows its name with the last digits and its logo, then runs
     * checkBankInfo. Any other result shows a rebind dialog whose buttons open AddBankCardActivity
     * or finish the activity.
     */
    public void onNetworkRestored() {
        FindOnlyOneCardInfoReq req = new FindOnlyOneCardInfoReq();
        req.userId = app.getLoginUserId();
        ApiClient.getInstance().findOnlyOneCardInfo(req, new JsonResponseCallback<FindOnlyOneCardInfoResp>(FindOnlyOneCardInfoResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, FindOnlyOneCardInfoResp resp) {
                if (resp != null && resp.data != null) {
                    if ("1".equals(resp.data.result)) {
                        bankCard = resp.data;
                        String card;
                        // Keeps the last four digits only when the number is longer than four;
                        // "6222020200112233" gives "2233", while a four-character number gives an
                        // empty suffix.
                        if (bankCard.cardNo.length() > 4) {
                            card = bankCard.cardNo.substring(bankCard.cardNo.length() - 4, bankCard.cardNo.length());
                        } else {
                            card = "";
                        }
                        bankNameView.setText(bankCard.name + " (尾号 " + card + ")");
                        ImageLoader.getInstance().displayImage(bankCard.bankImageUrl, bankLogoView);
                        //检查开户省份及支行信息
                        checkBankInfo(bankCard.id + "");
                    } else {
                        DialogUtils.showCustomButtonDialogWithFlag(getActivity(), "为了保护你的" +
                                "" + "资金安全，示例平台手机上线同卡进出，请您重新绑定银行卡", "返回", "立即绑卡", true, new DialogUtils.DialogClickListener() {
                            @Override
                            public void onPrimaryClick(Dialog dialog, View v) {
                                startActivityOf(AddBankCardActivity.class);
                            }

                            @Override
                            public void onSecondaryClick(Dialog dialog, View v) {
                                super.onSecondaryClick(dialog, v);
                                getActivity().finish();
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


    /**
     * Both callbacks also dismiss the loading overlay shown by loadWithdrawMsg. A non-"1"
     * data.result asks the user to complete province and branch info, passing bankCard to
     * MaintainBankCardActivity. Result "1" moves on to AuthChecker, whose confirm and dismiss
     * callbacks finish the activity and whose cancel sets authState to 2.
     */
    protected void checkBankInfo(final String bankCardId) {
        CheckProvinceReq req = new CheckProvinceReq();
        req.bankCardId = bankCardId;

        ApiClient.getInstance().judgeBankCardCity(req, new JsonResponseCallback<CheckProvinceResp>(CheckProvinceResp.class) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LoadingHelper.dismiss();
                showProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, CheckProvinceResp resp) {
                LoadingHelper.dismiss();
                if (resp != null && "1".equalsIgnoreCase(resp.result)) {
                    if (!"1".equalsIgnoreCase(resp.data.result)) {
                        DialogUtils.showCustomButtonDialog(getActivity(), "为了提高提现成功率，需要您完善开户地及支行信息。", "稍后完善", "立即完善", new DialogUtils.DialogClickListener() {
                            @Override
                            public void onPrimaryClick(Dialog dialog, View v) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("cardInfo", bankCard);
                                startActivityOf(MaintainBankCardActivity.class, bundle);
                            }

                            @Override
                            public void onSecondaryClick(Dialog dialog, View v) {
                                super.onSecondaryClick(dialog, v);
                                getActivity().finish();
                            }
                        });
                    } else {
                        AuthChecker.check(getActivity(), new ActionCallback() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                authState = initialState;
                            }

                            @Override
                            public void onConfirm() {
                                getActivity().finish();
                            }

                            @Override
                            public void onCancel() {
                                authState = 2;
                            }

                            @Override
                            public void onDismiss() {
                                getActivity().finish();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * A result code of 1 finishes the host activity whatever the requestCode; other codes leave
     * the screen open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == resultCode) {
            getActivity().finish();
        }
    }
}
