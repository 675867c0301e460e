/*
 * Runs the investment screen for one borrow. It reads the borrow's terms from the launching intent
 * and keeps the amount field, the projected income and the usable-coupon counts in step with the
 * server. On submit it checks the amount, shows a confirmation dialog, and hands a prepared invest
 * request to a password screen. Typing only blanks the income and marks state stale through
 * needRefresh; coupons and income are fetched again when the field loses focus, when the coupon
 * list opens, or on submit while the field is focused. Results from the coupon picker come back
 * through onActivityResult, and a redeemed exchange code is auto-selected on the next coupon load.
 */
package com.mibevia.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.FormatUtils;
import com.app.mobile.base.util.StringUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.ExchangeTicketReq;
import com.mibevia.app.beans.request.FindAccountReq;
import com.mibevia.app.beans.request.FindInvestNoticeConfReq;
import com.mibevia.app.beans.request.GetAllTicketReq;
import com.mibevia.app.beans.request.InvestSeptadTicketReq;
import com.mibevia.app.beans.request.RespectIncomeReq;
import com.mibevia.app.beans.response.ExchangeTicketResp;
import com.mibevia.app.beans.response.FindAccountResp;
import com.mibevia.app.beans.response.FindInvestNoticeConfResp;
import com.mibevia.app.beans.response.GetAllTicketResp;
import com.mibevia.app.beans.response.GetAllTicketResp.Data.UseList;
import com.mibevia.app.beans.response.GetRespectIncomeResp;
import com.mibevia.app.callback.ActionCallback;
import com.mibevia.app.utils.AmountUtils;
import com.mibevia.app.utils.AnalysisTracker;
import com.mibevia.app.utils.AuthChecker;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.utils.DimenUtil;
import com.mibevia.app.view.ExchangeDialog;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every network call follows one pattern: it is built with RequestBuilder against a path, runs on
 * a new thread, is observed on the main thread, and is registered with addSubscription. Only the
 * success and error handlers of each call change.
 */
@SuppressWarnings("WeakerAccess")
public class InvestActivity extends BaseMXActivity {
    @ViewInject(R.id.available_money)
    private TextView availableMoneyText;
    @ViewInject(R.id.income_money)
    private TextView incomeMoneyText;
    @ViewInject(R.id.input_money)
    private EditText inputMoney;

    @ViewInject(R.id.content)
    private LinearLayout contentLayout;
    @ViewInject(R.id.rl_use_arch)
    private LinearLayout useArchLayout;
    @ViewInject(R.id.tv_can_invest_money)
    private TextView canInvestMoneyText;

    @ViewInject(R.id.tv_usetotalCount)
    private TextView useTotalCountText;
    @ViewInject(R.id.tv_totalcount)
    private TextView totalCountText;
    @ViewInject(R.id.iv_jiantou)
    private ImageView arrowIcon;

    @ViewInject(R.id.rl_invest_ticket_text)
    private LinearLayout ticketTextLayout;
    @ViewInject(R.id.tv_select_coupon_info)
    private TextView selectCouponInfoText;

    @ViewInject(R.id.tv_bottom_hint)
    private TextView bottomHintText;
    @ViewInject(R.id.iv_bottom_hint)
    private ImageView bottomHintIcon;
    @ViewInject(R.id.ll_bottom_hint)
    private LinearLayout bottomHintLayout;

    /**
     * Extras of the launching intent, filled by readArguments and read once.
     */
    private Bundle arguments;
    /**
     * Borrow identifier. It is sent as a string in coupon, exchange-list and invest requests.
     */
    private int borrowId;

    private String placeholder = "";
    /**
     * When non-empty, validateInput rejects amounts that AmountUtils.isInteger does not accept.
     */
    private String borrowType;
    private double annualRate;
    /**
     * Total size of the borrow. The amount still open is borrowAmount minus investAccount.
     */
    private double borrowAmount;
    private double inputValue;
    /**
     * Usable balance from the account request, rounded to two places. It stays 0 until showAccount
     * runs, so any positive amount fails the balance check before then.
     */
    private double enableInvestAmount;
    private int useTotalCount;
    private int cashCouponAmount = 0;

    /**
     * Amount to prefill in the input, written through formatAmount in readArguments.
     */
    private double investAmount;

    /**
     * Last coupon response whose result was "1". confirmInvest reads its usetotalCount for the
     * dialog.
     */
    GetAllTicketResp ticketResponse;
    /**
     * Usable tickets from ticketResponse. They are only replaced while needRefresh is set, and an
     * exchanged ticket is matched against them by id.
     */
    List<UseList> couponList;

    @ViewInject(R.id.tv_name)
    private TextView nameText;
    @ViewInject(R.id.tv_desc_money)
    private TextView descMoneyText;
    private int loanPeriodType;
    private int repaymentType;
    private int loanPeriod;

    /**
     * Minimum investment. It is read from an int extra and widened to double.
     */
    private double initAmount;
    private int isSpecialBorrow;

    private boolean ready = true;
    /**
     * True when the typed amount may no longer match the coupon summary. The text watcher and a
     * successful exchange set it; updateCouponSummary clears it at its end on every path.
     */
    private boolean needRefresh = true;

    private ExchangeDialog exchangeDialog;
    /**
     * Ticket chosen in the picker or auto-picked after an exchange. Its id goes into the invest
     * request, and its amount and type go into the confirmation dialog.
     */
    private UseList selectedTicket;
    /**
     * Ticket returned by a successful exchange. It is kept until a coupon load finds a usable
     * ticket with the same id, then cleared.
     */
    private UseList exchangeTicket;

    /**
     * Amount already invested in this borrow, subtracted from borrowAmount for the open amount.
     */
    private double investAccount;
    /**
     * Sent to the password screen as "passwordForm". The auth check's onStart sets it to 1 and
     * onCancel sets it to 2.
     */
    public int passwordForm = 1;
    /**
     * Cleared on the first onResume. Until then, focus loss does not trigger reloads.
     */
    private boolean firstLoad = true;
    /**
     * A value of 3 allows decimal entry in the amount field; any other value allows whole numbers
     * only.
     */
    private int realBorrowType;
    InvestSeptadTicketReq investTicketReq = new InvestSeptadTicketReq();

    @Override
    public int setLayoutResId() {
        return R.layout.activity_invest;
    }


    /**
     * Order matters here. readArguments must run before loadCouponTickets because it fills
     * borrowId and isSpecialBorrow. It also prefills the amount before the TextWatcher is
     * attached, so the initial text does not reset the income or mark state stale.
     */
    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("立即抢投", new MiddleClickListener[0]).setTitleRightText("充值", new RightClickListener() {
            @Override
            public void onRightClick() {
                AnalysisTracker.logDebug("InvestActivity", "跳转到充值页面");
                notePointUmeng("bx_03_04_01_01");
                startActivity(RechargeManageActivity.class);
            }
        });

        // The coupon row stays unclickable until counts arrive and show there is at least one
        // ticket.
        useArchLayout.setClickable(false);

        exchangeDialog = new ExchangeDialog(this);
        //初始化数据
        readArguments();

        loadCouponTickets(null);

        showHints();

        // The background can take focus, so a tap outside the amount field pulls focus away from
        // it. That fires onInputFocusChanged(false) and the reload logic. Returning false lets the
        // touch continue to other handlers.
        contentLayout.setFocusable(true);
        contentLayout.setFocusableInTouchMode(true);
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                contentLayout.requestFocus();
                return false;
            }
        });

        StringUtils.setupMoneyInput(inputMoney);

        // RxBinding's focusChanges emits the current focus state immediately on subscribe.
        // firstLoad is still true at this point, which keeps that first emission from reloading.
        addSubscription(RxView.focusChanges(inputMoney).subscribe(this::onInputFocusChanged));

        inputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AnalysisTracker.logDebug("InvestActivity", String.format("【重置所有状态】输入金额变化，现在:%s", s.toString()));
                // Any edit blanks the income and flags needRefresh. The fresh income and coupons
                // are fetched on focus loss rather than on every keystroke.
                resetIncomeText();
                String editable = inputMoney.getText().toString().trim();
                // Keeps the cursor at the end of the trimmed text after each change.
                inputMoney.setSelection(editable.length());

                needRefresh = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // throttleFirst passes only the first tap in each five-second window, so repeated taps
        // cannot open several confirmation flows.
        addSubscription(RxView.clicks(findViewById(R.id.bt_invest)).throttleFirst(5, TimeUnit.SECONDS).subscribe(this::onFormSubmit));
    }

    /**
     * Hides the keyboard on every focus change. Reloading happens only when focus is lost, the
     * amount changed since the last summary, and onResume has already run once.
     */
    void onInputFocusChanged(Boolean isFocused) {
        hideSoftInput(inputMoney);
        if (!isFocused && needRefresh && !firstLoad) {
            loadCouponTickets(null);
            requestRespectIncome(inputMoney.getText().toString().trim());
        }
    }

    /**
     * When the field still has focus, the focus-loss reload has not happened, so income is
     * requested here. The confirmation dialog opens without waiting for that response.
     */
    void onFormSubmit(Void v) {
        if (validateInput()) {
            if (inputMoney.hasFocus()) {
                requestRespectIncome(inputMoney.getText().toString().trim());
            }
            confirmInvest();
        }
    }

    /**
     * A whole value prints without a decimal part. For example, 500.0 minus 500 is 0, so the text
     * is "500". Any fractional value takes the rounded two-place branch.
     */
    private String formatAmount(double a) {
        return a - (long) a > 0 ? "" + FormatUtils.round(investAmount, 2) : "" + (long) a;
    }

    /**
     * Fixed texts say this borrow can only be funded from the old account's balance.
     */
    private void showHints() {
        nameText.setText("本标的仅可使用旧账户余额进行投资！");
        descMoneyText.setText("旧账户可用余额");

        // slide the hint in from 32dp above its place
        Resources res = context.getResources();
        // The hint starts 32dp above its resting position and slides down to it over 1000 ms.
        int motionY = (int) DimenUtil.dipToPx(res, 32);
        TranslateAnimation animation = new TranslateAnimation(0, 0, -motionY, 0);
        animation.setDuration(1000);
        nameText.setAnimation(animation);
    }


    /**
     * An empty amount is sent as "0", so coupons can still be listed before anything is typed. The
     * callback may be null; every shown caller passes null. Failures are only printed.
     */
    public void loadCouponTickets(final TicketCallback callback) {
        GetAllTicketReq req = new GetAllTicketReq();
        String inputMoneyByUser = inputMoney.getText().toString().trim();
        req.amount = StringUtils.isEmpty((CharSequence) inputMoneyByUser) ? "0" : inputMoneyByUser;

        req.borrowId = borrowId + "";
        req.userId = MinxinApplication.getInstance2().getLoginUserId();

        req.isSpecialBorrow = isSpecialBorrow + "";

        addSubscription(ApiClient.getService().findAllCanUseCouponTicket(RequestBuilder.build(req,
                "/couponTicket/findAllCanUseCouponTicket.mxd")).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(rep -> handleCouponTickets(callback, rep),
                        InvestActivity::logThrowable));
    }

    /**
     * Called after a coupon response has been handled, unless an exchanged ticket was
     * auto-selected, because that path returns first.
     */
    interface TicketCallback {
        void onTicketsLoaded(GetAllTicketResp rep);
    }

    /**
     * updateCouponSummary must run before the loop because it refreshes couponList from the new
     * response. After an exchange, needRefresh has already been set, so the list includes the new
     * ticket and its id can match.
     */
    void handleCouponTickets(TicketCallback callback, GetAllTicketResp rep) {
        if ("1".equalsIgnoreCase(rep.result) && rep.data != null) {
            ticketResponse = rep;

            updateCouponSummary();

            // select the newly exchanged ticket if it is among the usable ones
            if (couponList != null && exchangeTicket != null) {
                for (UseList useList : couponList) {
                    if (!StringUtils.isEmpty(useList.id) && !StringUtils.isEmpty(exchangeTicket.id) && useList.id.equals(exchangeTicket.id)) {
                        selectedTicket = exchangeTicket;

                        showSelectedCoupon(selectedTicket);

                        exchangeTicket = null;

                        return;
                    }
                }
            }
        } else {
            // On a server-side failure the error message is shown, and the callback still runs
            // with the failed response.
            showShortToast(rep.errorMsg);
        }

        if (callback != null) {
            callback.onTicketsLoaded(rep);
        }
    }

    static void logThrowable(Throwable throwable) {
            throwable.printStackTrace();
    }

    /**
     * Counts arrive as strings and are parsed as ints. For example, usetotalCount "2" and
     * nousetotalCount "3" show 2 and a total of 5 in orange, with the arrow visible and the row
     * clickable. When both are "0", the arrow is hidden, the row stays unclickable, and the counts
     * show 0 in the muted color.
     */
    private void updateCouponSummary() {
        if (ticketResponse != null) {
            // When nothing changed since the last summary, couponList and the counts stay as they
            // are.
            if (needRefresh) {
                useArchLayout.setClickable(false);
                ticketTextLayout.setVisibility(View.VISIBLE);
                selectCouponInfoText.setVisibility(View.GONE);

                couponList = ticketResponse.data.uselist;
                useTotalCount = Integer.parseInt(ticketResponse.data.usetotalCount);

                boolean isEnableClicked = !("0".equalsIgnoreCase(ticketResponse.data.usetotalCount) && "0".equalsIgnoreCase(ticketResponse.data.nousetotalCount));
                arrowIcon.setVisibility(isEnableClicked ? View.VISIBLE : View.INVISIBLE);
                useArchLayout.setClickable(isEnableClicked);

                int totalCountInt = Integer.parseInt(ticketResponse.data.usetotalCount) + Integer.parseInt(ticketResponse.data.nousetotalCount);
                if (totalCountInt > 0) {
                    useTotalCountText.setTextColor(Color.parseColor("#fe6f06"));
                    useTotalCountText.setText(ticketResponse.data.usetotalCount + "");

                    totalCountText.setTextColor(Color.parseColor("#fe6f06"));
                    totalCountText.setText(totalCountInt + "");
                } else {
                    useTotalCountText.setTextColor(getResources().getColor(R.color.invester_record_text));
                    useTotalCountText.setText("0");
                    totalCountText.setTextColor(getResources().getColor(R.color.invester_record_text));
                    totalCountText.setText("0");
                }
            }
        } else {
            useTotalCountText.setTextColor(getResources().getColor(R.color.invester_record_text));
            useTotalCountText.setText("0");
            totalCountText.setTextColor(getResources().getColor(R.color.invester_record_text));
            totalCountText.setText("0");
        }
        needRefresh = false;
    }

    /**
     * The code is trimmed before sending. The loading indicator shown here is dismissed by both
     * the success handler and the error handler.
     */
    private void submitExchangeCode(final ExchangeDialog dialog) {
        ExchangeTicketReq req = new ExchangeTicketReq();
        req.userId = app.getLoginUserId();
        req.ticketNumber = dialog.codeInput.getText().toString().trim();
        AnalysisTracker.logDebug("InvestActivity", "请求兑换：" + req.ticketNumber);

        LoadingHelper.showLoading(this);
        addSubscription(ApiClient.getService().updateCouponTicketUsername(RequestBuilder.build(req,
                "/couponTicket/updateCouponTicketUsername.mxd")).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(rep -> handleExchangeResult(dialog, rep), this::onCouponLoadError));
    }

    /**
     * Two levels of result are checked. The outer result must not be "0" and data must exist; the
     * inner data.result "1" means the code was redeemed. If the outer check fails, only the
     * loading indicator is dismissed.
     */
    void handleExchangeResult(ExchangeDialog dialog, ExchangeTicketResp rep) {
        LoadingHelper.dismissLoading();
        if (!"0".equalsIgnoreCase(rep.result) && rep.data != null) {
            if ("1".equalsIgnoreCase(rep.data.result)) {
                dialog.close(null);
                dialog.codeInput.setText("");

                // The redeemed ticket is remembered, and needRefresh is set so the reload replaces
                // couponList and can auto-select it.
                exchangeTicket = rep.data.couponTicketlist;

                AnalysisTracker.logDebug("InvestActivity", "兑换成功");
                needRefresh = true;
                loadCouponTickets(null);

            } else {
                // On a rejected code, the field shakes and clears, and the server's message
                // appears under it.
                dialog.codeInput.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
                dialog.codeInput.setText("");

                dialog.errorText.setVisibility(View.VISIBLE);
                dialog.errorText.setText(rep.data.msg);
            }
        }
    }

    /**
     * Error handler for the exchange request. It dismisses the loading indicator and shows a
     * network toast.
     */
    final void onCouponLoadError(Throwable throwable) {
        LoadingHelper.dismissLoading();
        showNoNetWorkToast();
    }

    @Override
    public void loadData() {
        loadAccount();
        loadInvestNotice();
    }

    /**
     * Also prefills the amount and requests income for it. The open amount shown is borrowAmount
     * minus investAccount; for example, 10000 minus 2500 shows 7500.
     */
    public void readArguments() {
        arguments = getIntent().getExtras();
        borrowType = arguments.getString("borrowType");
        realBorrowType = arguments.getInt("realBorrowType");
        borrowId = arguments.getInt("borrowId");
        annualRate = arguments.getDouble("annualRate");
        borrowAmount = arguments.getDouble("amount");

        investAccount = arguments.getDouble("investAccount");

        loanPeriodType = arguments.getInt("loanPeriodType");
        repaymentType = arguments.getInt("repaymentType");
        loanPeriod = arguments.getInt("loanPeriod");
        isSpecialBorrow = arguments.getInt("isSpecialBorrow");

        investAmount = arguments.getDouble("investAmount");

        initAmount = arguments.getInt("initAmount");

        // Only a realBorrowType of 3 allows a decimal keyboard.
        if (realBorrowType == 3) {
            inputMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            inputMoney.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        canInvestMoneyText.setText(FormatUtils.round(borrowAmount - investAccount, 2) + "");
        inputMoney.setText(formatAmount(investAmount));
        requestRespectIncome(inputMoney.getText().toString().trim());
    }

    /**
     * The auth check's callbacks decide what follows. Confirm or dismiss closes the screen, start
     * sets passwordForm to 1, and cancel sets it to 2 and calls loadData for the balance and the
     * notice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalysisTracker.logDebug("InvestActivity", "进入投资页面");
        if (firstLoad) {
            firstLoad = false;
        }
        AuthChecker.check(this, new ActionCallback() {
            @Override
            public void onStart() {
                super.onStart();
                passwordForm = 1;
            }

            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
                passwordForm = 2;
                loadData();
            }

            @Override
            public void onDismiss() {
                finish();
            }
        });
    }

    /**
     * The parameter is the amount text, not the field. An empty amount becomes "0". The income
     * shows a calculating placeholder until the response arrives, and ignoreError swallows
     * failures, leaving that placeholder in place.
     */
    private void requestRespectIncome(String inputMoney) {
        String amount = StringUtils.isEmpty((CharSequence) inputMoney) ? "0" : inputMoney;
        RespectIncomeReq req = new RespectIncomeReq();
        req.amount = amount;
        req.annuRate = annualRate;
        req.month = loanPeriod;
        req.repaymentType = repaymentType;
        req.loanPeriodType = loanPeriodType;

        incomeMoneyText.setText("计算中...");
        addSubscription(ApiClient.getService().getRespectIncome(RequestBuilder.build(req,
                "/invest/getRespectIncome.mxd")).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showRespectIncome,
                        InvestActivity::ignoreError));
    }

    /**
     * A result of "1" shows the income in yuan. Zero prints as "0元"; any other value is rounded to
     * two places. Other results leave the text unchanged.
     */
    void showRespectIncome(GetRespectIncomeResp rep) {
        if (rep != null && rep.result.equalsIgnoreCase("1")) {
            if (0 == rep.data) {
                incomeMoneyText.setText("0元");
            } else {
                incomeMoneyText.setText(FormatUtils.round(rep.data, 2) + "元");
            }
        }
    }

    static void ignoreError(Throwable throwable) {
    }

    /**
     * Shows loading, which showAccount and onAccountError dismiss.
     */
    private void loadAccount() {
        FindAccountReq req = new FindAccountReq();
        req.userId = app.getLoginUserId();
        LoadingHelper.showLoading(this);
        addSubscription(ApiClient.getService().findAccount(RequestBuilder.build(req, "/account/findAccount.mxd")).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showAccount,
                        this::onAccountError));
    }


    /**
     * The rounded balance is stored for validateInput's balance check. The open amount is shown
     * again from the same fields.
     */
    void showAccount(FindAccountResp rep) {
        LoadingHelper.dismissLoading();
        if (rep == null) return;
        if (rep.data == null) return;
        enableInvestAmount = FormatUtils.round(rep.data.enableInvestAmount, 2).doubleValue();

        availableMoneyText.setText(FormatUtils.round(rep.data.enableInvestAmount, 2) + "");

        canInvestMoneyText.setText(FormatUtils.round(borrowAmount - investAccount, 2) + "");
    }

    final void onAccountError(Throwable throwable) {
        LoadingHelper.dismissLoading();
        showNoNetWorkToast();
    }


    private void loadInvestNotice() {
        FindInvestNoticeConfReq req = new FindInvestNoticeConfReq();
        addSubscription(ApiClient.getService().findInvestNoticeConf(RequestBuilder.build(req,
                "/borrowApp/findInvestNoticeConf.mxd")).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showInvestNotice,
                        this::onNoticeError));
    }

    /**
     * An empty message hides only the text view. A non-empty one shows the whole hint row, sets
     * the text, and loads the icon from imgUrl.
     */
    void showInvestNotice(FindInvestNoticeConfResp rep) {
        if ("1".equals(rep.result)) {
            if (StringUtils.isEmpty((CharSequence) rep.data.investMsg)) {
                bottomHintText.setVisibility(View.GONE);
            } else {
                bottomHintLayout.setVisibility(View.VISIBLE);
                bottomHintText.setText(rep.data.investMsg);
                MinxinApplication.getImageLoader().displayImage(rep.data.imgUrl, bottomHintIcon);
            }
        }
    }

    final void onNoticeError(Throwable throwable) {
        LoadingHelper.dismissLoading();
        showNoNetWorkToast();
    }


    /**
     * 检查投资金额的正确性
     *
     * @return boolean条件判断结果
     */
    protected boolean validateInput() {
        // Checks run in a fixed order, and the first failure shows a message and leaves res false.
        // The order is: empty, not positive, decimal when borrowType is set, above the open
        // amount, below initAmount, above the balance. Example: with 7500 open, a minimum of 100
        // and a balance of 5000, "50" fails the minimum, "6000" opens the recharge dialog, and
        // "3000" returns true.
        boolean res = false;
        String inputText = inputMoney.getText().toString().trim();
        if (StringUtils.isEmpty((CharSequence) inputText)) {
            showShortToast("请输入投资金额");
        } else {
            String inp = inputMoney.getText().toString().trim();
            inputValue = Double.parseDouble(inp);

            if (inputValue <= 0) {
                showShortToast("购买金额不能小于零元");
            } else {
                if (!AmountUtils.isInteger(inp) && !StringUtils.isEmpty((CharSequence) borrowType)) {
                    showShortToast("购买金额不能为小数");
                } else {
                    //如果输入大于可投资金额
                    if (Double.valueOf(inputText) > (borrowAmount - investAccount)) {
                        showShortToast("投资金额大于可投金额");
                    } else {
                        if (inputValue < initAmount) {
                            showShortToast("起投金额为" + (int) initAmount + "元哦~");
                        } else {
                            // An insufficient balance opens a dialog whose primary button goes to
                            // recharge, rather than showing a toast.
                            if (enableInvestAmount < Double.parseDouble(inputText)) {
                                DialogUtils.showCustomButtonDialogWithFlag(this, "可用余额不足，请先充值！", "取消", "立即充值", true, new DialogUtils.DialogClickListener() {
                                    @Override
                                    public void onPrimaryClick(Dialog dialog, View v) {
                                        startActivity(RechargeManageActivity.class);
                                    }
                                });
                            } else {
                                res = true;
                            }
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * Dispatch uses resultCode, not requestCode, so results from the coupon list (request 0) and
     * the password screen (request 1) share these cases. Code 1 brings back a chosen ticket. Code
     * 2 refreshes the counts only when nothing is selected. Code 3 refreshes the counts and clears
     * the selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 1:
                selectedTicket = (UseList) data.getSerializableExtra("selectCoupons");
                useArchLayout.setClickable(true);
                showSelectedCoupon(selectedTicket);

                break;
            case 2:
                if (selectedTicket == null) {
                    applyCouponResult(data);
                }
                break;
            case 3:
                applyCouponResult(data);
                selectedTicket = null;
                break;
            default:
                break;
        }
    }

    /**
     * Does the same count display as updateCouponSummary, using counts from the returned intent.
     * When usetotalCount is missing, only the count row is made visible and its values are kept.
     */
    private void applyCouponResult(Intent data) {
        ticketTextLayout.setVisibility(View.VISIBLE);
        selectCouponInfoText.setVisibility(View.GONE);
        String usetotalCount = data.getStringExtra("usetotalCount");
        String nousetotalCount = data.getStringExtra("nousetotalCount");
        if (usetotalCount != null) {
            arrowIcon.setVisibility("0".equalsIgnoreCase(usetotalCount) && "0".equalsIgnoreCase(nousetotalCount) ? View.INVISIBLE : View.VISIBLE);
            useArchLayout.setClickable(!("0".equalsIgnoreCase(usetotalCount) && "0".equalsIgnoreCase(nousetotalCount)));
            int totalCountInt = Integer.parseInt(usetotalCount) + Integer.parseInt(nousetotalCount);
            if (totalCountInt > 0) {
                useTotalCountText.setTextColor(Color.parseColor("#fe6f06"));
                useTotalCountText.setText(usetotalCount + "");
                totalCountText.setTextColor(Color.parseColor("#fe6f06"));
                totalCountText.setText(totalCountInt + "");
            } else {
                useTotalCountText.setTextColor(getResources().getColor(R.color.invester_record_text));
                useTotalCountText.setText("0");
                totalCountText.setTextColor(getResources().getColor(R.color.invester_record_text));
                totalCountText.setText("0");
            }
        }
    }

    private void resetIncomeText() {
        incomeMoneyText.setText("--元");
    }

    /**
     * A type "1" ticket is a cash coupon, and its amount is truncated to an int; for example,
     * "20.0" gives 20. Other types are rate coupons, shown as amount times 100; for example,
     * "0.01" shows as 1.0%. A null ticket still switches the row to the info text without changing
     * it.
     */
    private void showSelectedCoupon(UseList selectedCoupons) {
        ticketTextLayout.setVisibility(View.GONE);
        selectCouponInfoText.setVisibility(View.VISIBLE);
        if (selectedCoupons != null) {
            if ("1".equals(selectedCoupons.type)) {
                double ticketCashAmont = Double.valueOf(selectedCoupons.amount);
                cashCouponAmount = (int) ticketCashAmont;
                selectCouponInfoText.setText((int) ticketCashAmont + "元现金券");
            } else {
                cashCouponAmount = 0;
                double annualPlusRate = Double.valueOf(selectedCoupons.amount) * 100;
                selectCouponInfoText.setText(annualPlusRate + "%加息券");
            }
        }
    }

    /**
     * The coupon row opens the spendable-coupon picker. The exchange button shows the dialog and
     * sets its confirm listener again each time, replacing the previous one. An empty code only
     * shows a prompt.
     */
    @Override
    @OnClick({2131560039, 2131558675, 2131558896, 2131558904, 2131558895})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
            case R.id.iv_help:
                LoadingHelper.showHint(this, "您的收益以实际到账为准");
                break;
            case R.id.rl_use_arch:
                AnalysisTracker.logDebug("InvestActivity", "点击进入选择券界面");
                openCouponList(0);
                break;
            case R.id.bt_exchange_ticket:
                AnalysisTracker.logDebug("InvestActivity", "点击使用兑换码");
                exchangeDialog.show();
                exchangeDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (StringUtils.isEmpty((CharSequence) exchangeDialog.codeInput.getText().toString().trim())) {
                            showShortToast("请输入兑换码！");
                        } else {
                            submitExchangeCode(exchangeDialog);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Ticket details go into the dialog only when a ticket with a non-empty amount is selected and
     * a coupon response exists; otherwise they are passed as empty strings. In both dialogs, the
     * primary button goes straight to the password screen and the secondary button opens the
     * coupon picker.
     */
    private void confirmInvest() {
        AnalysisTracker.logDebug("InvestActivity", "点击投资按钮");
        notePointUmeng("bx_03_04_03_01");
        String inputMoneyValue = inputMoney.getText().toString().trim();
        String realAnnualRate = FormatUtils.formatRate(annualRate);
        if (selectedTicket != null && !"".equals(selectedTicket.amount) && ticketResponse != null && !"".equals(ticketResponse.data.usetotalCount)) {
            DialogUtils.showInvestDialog(this, inputMoneyValue, realAnnualRate, loanPeriod, loanPeriodType, repaymentType, selectedTicket.amount, selectedTicket.type,
                    ticketResponse.data.usetotalCount, new DialogUtils.DialogClickListener() {
                        @Override
                        public void onPrimaryClick(Dialog dialog, View v) {
                            AnalysisTracker.logDebug("InvestActivity", "选择否，直接投资");
                            goToPassword();
                        }

                        @Override
                        public void onSecondaryClick(Dialog dialog, View v) {
                            AnalysisTracker.logDebug("InvestActivity", "选择是，跳转到选择券界面");
                            openCouponList(0);
                        }
                    });
        } else {
            DialogUtils.showInvestDialog(this, inputMoneyValue, realAnnualRate, loanPeriod, loanPeriodType, repaymentType, "", "",
                    ticketResponse.data.usetotalCount, new DialogUtils.DialogClickListener() {
                        @Override
                        public void onPrimaryClick(Dialog dialog, View v) {
                            AnalysisTracker.logDebug("InvestActivity", "选择否，直接投资");
                            goToPassword();
                        }

                        @Override
                        public void onSecondaryClick(Dialog dialog, View v) {
                            AnalysisTracker.logDebug("InvestActivity", "选择是，跳转到选择券界面");
                            openCouponList(0);
                        }
                    });
        }
    }

    /**
     * A new request is built on each call from the current amount and selection. ticketId is set
     * only when a ticket is selected. The channel fills both ref and promation. Loading is shown
     * here and not dismissed before the password screen starts with request code 1.
     */
    private void goToPassword() {
        String inputMoneyValue = inputMoney.getText().toString().trim();
        InvestSeptadTicketReq investTicketReq = new InvestSeptadTicketReq();
        investTicketReq.userId = app.getLoginUserId();
        investTicketReq.borrowId = borrowId + "";
        if (selectedTicket != null) investTicketReq.ticketId = selectedTicket.id;
        investTicketReq.isEncode = 2;
        investTicketReq.amount = inputMoneyValue;
        investTicketReq.ref = MinxinApplication.getInstance2().getChannel();
        investTicketReq.type = "3";
        investTicketReq.clientType = "4";
        investTicketReq.promation = MinxinApplication.getInstance2().getChannel();
        investTicketReq.source = "2";

        LoadingHelper.showLoading(this);

        AnalysisTracker.logDebug("InvestActivity", "投资请求主要参数：" + investTicketReq);
        Intent intent = new Intent(this, InvestPwdActivity.class);
        intent.putExtra("passwordForm", passwordForm);
        intent.putExtra("investReq", investTicketReq);
        intent.putExtra("borrowType", borrowType);
        intent.putExtra("borrowId", borrowId);

        startActivityForResult(intent, 1);
    }

    /**
     * A clickFlag of 0 opens the spendable-coupon picker; any other value opens the unused one.
     * Every shown caller passes 0. A stale amount triggers coupon and income reloads first, but
     * the picker starts at once without waiting for them. The selected and exchanged ids let the
     * picker recognise those tickets.
     */
    private void openCouponList(int clickFlag) {
        if (needRefresh) {
            loadCouponTickets(null);

            requestRespectIncome(inputMoney.getText().toString().trim());
        }
        String inputMoneyValue = inputMoney.getText().toString().trim();
        Intent intent = new Intent(this, 0 == clickFlag ? SelectSpendableCouponsActivity.class : SelectUnusedCouponsActivity.class);
        Bundle b = new Bundle();
        b.putInt("type", clickFlag);
        b.putString("borrowId", borrowId + "");
        b.putString("inputMoney", inputMoneyValue);
        b.putInt("isSpecialBorrow", isSpecialBorrow);
        if (selectedTicket != null) {
            b.putString("selectCouponsId", selectedTicket.id);
        }
        if (exchangeTicket != null) {
            b.putString("exchangeTicketId", exchangeTicket.id);
        }
        intent.putExtras(b);
        startActivityForResult(intent, 0);
    }

}
