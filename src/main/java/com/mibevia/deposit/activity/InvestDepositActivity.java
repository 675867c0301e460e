/*
 * Runs the screen where a user invests in a depository-backed loan using only their depository
 * account balance, with optional cash or rate-increase coupons. initView reads the launch extras,
 * fills the amount box, starts an income estimate and loads coupon counts, while loadData fetches
 * the balance and the bottom notice. Editing the amount clears the income and marks coupons stale
 * through needRefresh, and leaving the box or opening coupon selection reloads them. The throttled
 * invest button validates the amount against the loaded balance, confirms, fetches form parameters
 * and opens a web page with request code 2. A returned result equal to the saved transactionUrl
 * sends the user to transaction management. Coupon screens return through request code 0, and a
 * redeemed exchange code is parked in pendingExchangeTicket until the next coupon load selects it.
 */
package com.mibevia.deposit.activity;

import android.app.Dialog;
import android.content.Intent;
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

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.FormatUtils;
import com.app.mobile.base.util.StringUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.activity.BidDetailActivity;
import com.mibevia.app.activity.SelectSpendableCouponsActivity;
import com.mibevia.app.activity.SelectUnusedCouponsActivity;
import com.mibevia.app.activity.TransactionManagementActivity;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.ExchangeTicketReq;
import com.mibevia.app.beans.request.FindInvestNoticeConfReq;
import com.mibevia.app.beans.request.GetAllTicketReq;
import com.mibevia.app.beans.request.RespectIncomeReq;
import com.mibevia.app.beans.response.ExchangeTicketResp;
import com.mibevia.app.beans.response.FindInvestNoticeConfResp;
import com.mibevia.app.beans.response.GetAllTicketResp;
import com.mibevia.app.beans.response.GetRespectIncomeResp;
import com.mibevia.app.utils.AmountUtils;
import com.mibevia.app.utils.AnalysisTracker;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.utils.DialogUtils.DialogClickListener;
import com.mibevia.app.utils.DimenUtil;
import com.mibevia.app.utils.TabSwitchUtils;
import com.mibevia.app.view.ExchangeDialog;
import com.mibevia.deposit.beans.request.DepositWithdrawInfoReq;
import com.mibevia.deposit.beans.request.GetInvestFormParamsReq;
import com.mibevia.deposit.beans.response.DepositWithdrawInfoResp;
import com.mibevia.deposit.beans.response.GetInvestFormParamsResp;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 存管标投资页面.<br>
 */
public class InvestDepositActivity extends BaseMXActivity {
    /**
     * Log tag for every AnalysisTracker debug message on this screen.
     */
    private static final String TAG = "InvestDepositActivity";
    // 标的利率
    private double annualRate;
    // 投资金额
    private double investMoneyInput;
    /**
     * Read from the extras and sent as a string in the coupon, invest-form and coupon-selection
     * requests.
     */
    private int borrowId;
    // 标类型
    private String borrowType;
    // 实际标类型
    private int realBorrowType;
    // 是否特殊标
    private int isSpecialBorrow;
    // 期数类型
    private int loanPeriodType;
    // 还款方式
    private int repaymentType;
    // 借款期数
    private int loanPeriod;
    // 扣除的现金券金额面值
    private int ticketDeduction = 0;
    // 总的标金额
    private double amount;
    // 已投标金额
    private double investAccount;
    /**
     * 当前选中的券.<br>
     * type为1时是现金券，否则是加息券
     */
    private GetAllTicketResp.Data.UseList selectedTicket;
    /**
     * 兑换得到、等待选中的券.<br>
     */
    private GetAllTicketResp.Data.UseList pendingExchangeTicket;
    // 传入的存管标识
    private String depositoryFlag = "1";
    /**
     * 传入的默认投资金额.<br>
     */
    private double investAmount;
    /**
     * 存管账户可用余额.<br>
     */
    private double balance;
    /**
     * 投资成功的回调url
     */
    private String transactionUrl;
    private boolean isFirstLoad = true;
    // 券信息是否需要刷新
    private boolean needRefresh = true;
    public int tabIndex = 1;
    /**
     * Usable coupons from the last successful load that ran while needRefresh was true;
     * handleTicketsResult scans it for the just-redeemed ticket.
     */
    List<GetAllTicketResp.Data.UseList> ticketList;
    /**
     * Created once in initView and reused; its confirm button listener is reassigned each time the
     * dialog is shown.
     */
    private ExchangeDialog exchangeCouponDialog;
    /**
     * Last successful coupon response, null until one arrives; the confirm dialog reads its usable
     * count from here.
     */
    GetAllTicketResp ticketResp;
    /**
     * 可用券个数
     */
    private int ticketTotalCount;
    @ViewInject(R.id.tv_name)
    private TextView tvName;
    @ViewInject(R.id.tv_desc_money)
    private TextView tvDescMoney;
    @ViewInject(R.id.available_money)
    private TextView availableMoney;
    @ViewInject(R.id.income_money)
    private TextView incomeMoney;
    /**
     * Amount box; its input type depends on realBorrowType, and edits drive income reset, capping
     * and coupon staleness.
     */
    @ViewInject(R.id.input_money)
    private EditText inputMoney;
    @ViewInject(R.id.content)
    private LinearLayout contentLayout;
    @ViewInject(R.id.rl_invest_ticket_text)
    private LinearLayout ticketTextLayout;
    /**
     * Row that opens coupon selection; it is clickable only when some coupon count is nonzero or a
     * ticket was picked.
     */
    @ViewInject(R.id.rl_use_arch)
    private LinearLayout useArchLayout;
    @ViewInject(R.id.tv_can_invest_money)
    private TextView canInvestMoney;
    @ViewInject(R.id.tv_usetotalCount)
    private TextView usedTicketCount;
    @ViewInject(R.id.tv_totalcount)
    private TextView totalTicketCount;
    @ViewInject(R.id.iv_jiantou)
    private ImageView arrowImage;
    @ViewInject(R.id.tv_bottom_hint)
    private TextView bottomHintText;
    @ViewInject(R.id.iv_bottom_hint)
    private ImageView bottomHintImage;
    /**
     * Hidden bottom notice, made visible only when the notice request returns a non-empty message.
     */
    @ViewInject(R.id.ll_bottom_hint)
    private LinearLayout bottomHintLayout;
    /**
     * 选中的券信息.<br>
     */
    @ViewInject(R.id.tv_select_coupon_info)
    private TextView selectCouponInfo;
    private Bundle extras;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_deposit_invest;
    }

    @Override
    public void onDestroy() {
        // Detaches the hint slide animation attached in initHintAnimation before the activity is
        // torn down.
        tvName.clearAnimation();
        super.onDestroy();
    }

    @Override
    public void initView() {
        // The right-hand top bar text opens the recharge screen, the same target as the
        // insufficient-balance dialog.
        setDefaultAccountCenterStyleTopBar()
        .setTitleMiddleText("立即抢投", new MiddleClickListener[0])
        .setTitleRightText("充值", () -> gotoRecharge());
        // Must run before loadAvailableTickets, because the coupon request reads borrowId,
        // isSpecialBorrow and the amount text filled in here.
        loadIntentArgs();
        initHintAnimation();
        // Kept unclickable until updateTicketInfo learns whether any coupons exist.
        useArchLayout.setClickable(false);
        exchangeCouponDialog = new ExchangeDialog(this);
        // A null callback means handleTicketsResult only updates the coupon views.
        loadAvailableTickets(null);
        // Listeners are attached after loadIntentArgs sets the default amount, so that initial
        // setText does not trigger the reset, the cap or needRefresh.
        initInputListeners();
    }

    /**
     * 充值.<br>
     */
    final void gotoRecharge() {
        AnalysisTracker.logDebug(TAG, "跳转到存管充值页面");
        startActivity(DepositRechargeManageActivity.class);
    }

    @Override
    public void loadData() {
        // Until this returns, balance stays 0, so checkInvestAmount treats any positive amount as
        // insufficient and offers recharge.
        loadBalance();
        loadInvestNotice();
    }

    /**
     * 读取传入参数.<br>
     */
    public void loadIntentArgs() {
        // With no extras, every field keeps its default, the box stays empty and no income request
        // is sent.
        extras = getIntent().getExtras();
        if (extras != null) {
            borrowType = extras.getString("borrowType");
            realBorrowType=extras.getInt("realBorrowType");
            borrowId = extras.getInt("borrowId");
            annualRate = extras.getDouble("annualRate");
            amount = extras.getDouble("amount");
            investAccount = extras.getDouble("investAccount");
            loanPeriodType =extras.getInt("loanPeriodType");
            repaymentType =extras.getInt("repaymentType");
            loanPeriod =extras.getInt("loanPeriod");
            isSpecialBorrow =extras.getInt("isSpecialBorrow");
            investAmount =extras.getDouble("investAmount");
            // depositoryFlag stays "1" unless a non-empty extra overrides it.
            if(!StringUtils.isEmpty(extras.getString("depositoryFlag"))){
                depositoryFlag=extras.getString("depositoryFlag");
            }
            //实际标类型为3时允许输入小数
            if(realBorrowType==3){
                inputMoney.setInputType( InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }else{
                inputMoney.setInputType( InputType.TYPE_CLASS_NUMBER);
            }
            // Remaining investable amount, rounded to two places: for example 10000 - 2500.5 shows
            // 7499.5. The text watcher caps input against the same difference.
            canInvestMoney.setText((FormatUtils.round(amount - investAccount, 2)) + "");
            String sss = formatInputAmount(investAmount);
            inputMoney.setText(sss);
            // Requests the income for the default amount straight away, since the focus handler
            // only fires later.
            calculateIncome(inputMoney.getText().toString().trim());
        }
    }



    /**
     * 小数格式化.<br>
     */
    private String formatInputAmount(double d) {
        // Shows whole numbers without decimals, so 500.0 becomes "500". When there is a fractional
        // part, the investAmount field is rounded to two places through FormatUtils.round instead.
        return d - (long) ( d ) > 0 ? "" + FormatUtils.round(investAmount, 2) : "" + (long) ( d );
    }

    /**
     * 显示提示文字及其动画.<br>
     */
    private void initHintAnimation() {
        tvName.setText("本标的仅可使用银行存管账户余额进行投资！");
        tvDescMoney.setText("存管账户可用余额");
        // Slides the hint text from 32 dp above its place down to rest over 1000 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, 0.0F, -((int) DimenUtil
                .dipToPx(context.getResources(), 32.0F)), 0.0F);
        translateAnimation.setDuration(1000L);
        tvName.setAnimation(translateAnimation);
    }

    /**
     * 绑定页面上的输入框监听器.<br>
     */
    private void initInputListeners() {
        // Making the container focusable in touch mode lets a tap outside the box take focus away
        // from it, which triggers onInputFocusChanged.
        contentLayout.setFocusable(true);
        contentLayout.setFocusableInTouchMode(true);
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the touch still reaches the normal handling after focus moves.
                contentLayout.requestFocus();
                return false;
            }
        });
        StringUtils.initAmountInput(inputMoney);
        // Every focus gain or loss of the amount box goes to onInputFocusChanged, and
        // addSubscription tracks the subscription.
        addSubscription(RxView.focusChanges(inputMoney)//
        .subscribe(this::onInputFocusChanged));//
        inputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AnalysisTracker.logDebug(TAG, String.format("【重置所有状态】输入金额变化，现在:%s",s.toString()));
                // Any edit replaces the shown income with "--元" until a new estimate is requested.
                resetIncome();
                String str = inputMoney.getText().toString().trim();
                // Keeps the cursor at the end of the text after each change.
                inputMoney.setSelection(str.length());
                // 超过可投金额时改为可投金额
                if (FormatUtils.toDouble(s, -1) > amount - investAccount) {
                    inputMoney.setText("" + (int) ( amount - investAccount ));
                }
                // Marks coupons and income stale, so the next focus loss or coupon selection
                // reloads them.
                needRefresh = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // throttleFirst handles only the first click in any 5-second window, which stops repeated
        // taps from opening several confirm flows.
        addSubscription(RxView.clicks(findViewById(R.id.bt_invest))
        .throttleFirst(5, TimeUnit.SECONDS)
        .subscribe(this::onInvestButtonClick));
    }

    /**
     * 输入框焦点状态变化。<br>
     *
     * @param hasFocus
     *            输入框获得焦点为true，失去焦点为false
     */
    void onInputFocusChanged(Boolean hasFocus) {
        // hideSoftInput is called on every focus change, both gain and loss.
        hideSoftInput(inputMoney);
        if (!hasFocus) {
            // Reloads only after an edit or exchange has set needRefresh, so leaving the box
            // unchanged sends no requests.
            if (needRefresh) {
                loadAvailableTickets(null);
                // 失去焦点时，投资金额可能改变。所以重新计算收益。
                calculateIncome(inputMoney.getText().toString().trim());
            }
        }
    }

    /**
     * 投资按钮点击事件。<br>
     *
     * @param ignored
     *            Ignored
     */
    void onInvestButtonClick(Void ignored) {
        // On failure checkInvestAmount has already shown its own toast or recharge dialog.
        if (checkInvestAmount()) {
            // While the box still has focus, the focus-loss handler has not yet recomputed income,
            // so it is done here before confirming. The coupon list is not reloaded on this path.
            if (inputMoney.hasFocus()) {
                calculateIncome(inputMoney.getText().toString().trim());
            }
            showInvestConfirmDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisTracker.logDebug(TAG, "进入投资页面");
    }

    /**
     * 加载可用券.<br>
     *
     * @param callback
     *            回调
     */
    public void loadAvailableTickets(TicketsCallback callback) {
        GetAllTicketReq req = new GetAllTicketReq();
        String str = inputMoney.getText().toString().trim();
        // An empty box is sent as amount "0".
        req.amount = StringUtils.isEmpty(str) ? "0" : str;
        req.borrowId = "" + borrowId;
        req.userId = MinxinApplication.getInstance2().getLoginUserId();
        req.isSpecialBorrow = "" + isSpecialBorrow;
        // The request runs on a new thread and the result is handled on the main thread; errors
        // are only printed.
        addSubscription(ApiClient.getService()//
        .findAllCanUseCouponTicket(RequestBuilder.build(req, "/couponTicket/findAllCanUseCouponTicket.mxd"))//
        .subscribeOn(Schedulers.newThread())//
        .observeOn(AndroidSchedulers.mainThread())//
        .subscribe(resp -> handleTicketsResult(callback, resp), InvestDepositActivity::printError));
    }

    /**
     * 处理可用券查询结果.<br>
     * @see #loadAvailableTickets(TicketsCallback)
     */
    void handleTicketsResult(TicketsCallback callback, GetAllTicketResp ticketResp) {
        // A response counts as successful only when result is "1" and data is present. Its counts
        // are applied, and a matching pending exchange ticket is then auto-selected.
        if ("1".equalsIgnoreCase(ticketResp.result) && ticketResp.data != null) {
            this.ticketResp = ticketResp;
            updateTicketInfo();
            // 检查兑换得到的券是否在可用券中
            if (ticketList != null && pendingExchangeTicket != null) {
                for (GetAllTicketResp.Data.UseList ticket : ticketList) {
                    // id都不是空，且相同
                    if (!StringUtils.isEmpty(ticket.id)
                            && !StringUtils.isEmpty(pendingExchangeTicket.id)
                            && ticket.id.equals(pendingExchangeTicket.id)) {
                        // 如果有，就立即使用它。
                        selectedTicket = pendingExchangeTicket;
                        // 显示使用的券
                        showSelectedTicket(selectedTicket);
                        // 使用后立即清空，否则下次刷新还会选中。
                        pendingExchangeTicket = null;
                        // Returning here skips the callback when the redeemed ticket was
                        // auto-selected.
                        return;
                    }
                }
            }
        } else {
            // A failed result shows errorMsg, but the callback below still receives the failed
            // response.
            showShortToast(ticketResp.errorMsg);
        }
        if (callback != null) {
            callback.onTicketsLoaded(ticketResp);
        }
    }



    /**
     * 输出堆栈信息。
     *
     * @param e
     *            异常
     */
    static void printError(Throwable e) {
        // Errors from the coupon load are only printed, so the coupon views keep their previous
        // state.
        e.printStackTrace();
    }

    // ==== 抵用券相关

    /**
     * 更新显示的券信息.<br>
     * @see #ticketResp
     */
    private void updateTicketInfo() {
        // The views are rewritten only when needRefresh is set, but the flag is cleared at the end
        // in every case, including a null response.
        if (ticketResp != null) {
            if (needRefresh) {
                useArchLayout.setClickable(false);
                ticketTextLayout.setVisibility(View.VISIBLE);
                selectCouponInfo.setVisibility(View.GONE);
                ticketList = ticketResp.data.uselist;
                // 保存可用券个数
                ticketTotalCount = Integer.parseInt(ticketResp.data.usetotalCount);
                // 箭头.
                boolean canUse = !"0".equalsIgnoreCase(ticketResp.data.usetotalCount) || !"0"
                .equalsIgnoreCase(ticketResp.data.nousetotalCount);
                arrowImage.setVisibility(canUse ? View.VISIBLE : View.INVISIBLE);
                useArchLayout.setClickable(canUse);
                // Total = usable + unusable; usable 3 and unusable 2 display "3" and "5" in the
                // highlight color.
                int total = Integer.parseInt(ticketResp.data.usetotalCount)
                        + Integer.parseInt(ticketResp.data.nousetotalCount);
                if (total > 0) {
                    // 可用券数
                    usedTicketCount.setTextColor(Color.parseColor("#fe6f06"));
                    usedTicketCount.setText("" + ticketResp.data.usetotalCount);
                    // 券总数
                    totalTicketCount.setTextColor(Color.parseColor("#fe6f06"));
                    totalTicketCount.setText("" + total);
                } else {
                    // With no coupons at all, both counts show "0" in the invester_record_text
                    // color.
                    usedTicketCount.setTextColor(getResources().getColor(R.color.invester_record_text));
                    usedTicketCount.setText("0");
                    totalTicketCount.setTextColor(getResources().getColor(R.color.invester_record_text));
                    totalTicketCount.setText("0");
                }
            }
        } else {
            usedTicketCount.setTextColor(getResources().getColor(R.color.invester_record_text));
            usedTicketCount.setText("0");
            totalTicketCount.setTextColor(getResources().getColor(R.color.invester_record_text));
            totalTicketCount.setText("0");
        }
        // Clearing the flag means later loads leave the views alone until an edit or exchange sets
        // it again.
        needRefresh = false;
    }



    /**
     * 请求兑换券.<br>
     *
     * @param dialog
     *            兑换Dialog.用于兑换完成后自动关闭。
     */
    private void submitExchangeTicket(final ExchangeDialog dialog) {
        // The redemption code is read from the dialog. The loading indicator shown here is
        // dismissed in handleExchangeResult or onNetworkError.
        ExchangeTicketReq req = new ExchangeTicketReq();
        req.userId = app.getLoginUserId();
        req.ticketNumber = dialog.codeInput.getText().toString().trim();
        AnalysisTracker.logDebug(TAG, "请求兑换：" + req.ticketNumber);
        LoadingHelper.showLoading(this);
        addSubscription(ApiClient.getService()//
        .updateCouponTicketUsername(RequestBuilder.build(req, "/couponTicket/updateCouponTicketUsername.mxd"))//
        .subscribeOn(Schedulers.newThread())//
        .observeOn(AndroidSchedulers.mainThread())//
        .subscribe(resp -> handleExchangeResult(dialog, resp),
                this::onNetworkError));
    }

    /**
     * 处理兑换结果。<br>
     */
    void handleExchangeResult(final ExchangeDialog dialog, ExchangeTicketResp ticketResp) {
        LoadingHelper.dismissLoading();
        // When the outer result is "0" or data is missing, nothing else happens: the dialog stays
        // open and no message is shown.
        if (!"0".equalsIgnoreCase(ticketResp.result) && ticketResp.data != null) {
            if ("1".equalsIgnoreCase(ticketResp.data.result)) {
                dialog.close(null);
                dialog.codeInput.setText("");
                // The redeemed ticket is parked and needRefresh is forced, so the reload replaces
                // ticketList and handleTicketsResult can find and select it.
                pendingExchangeTicket = ticketResp.data.couponTicketlist;
                AnalysisTracker.logDebug(TAG, "兑换成功");
                needRefresh = true;
                loadAvailableTickets(null);
            } else {
                // 显示错误信息
                dialog.codeInput.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
                dialog.codeInput.setText("");
                dialog.errorText.setVisibility(View.VISIBLE);
                dialog.errorText.setText(ticketResp.data.msg);
            }
        }
    }

    /**
     * 网络或其它异常
     */
    final void onNetworkError(Throwable e) {
        LoadingHelper.dismissLoading();
        showNoNetWorkToast();
    }

    // ==== 预期收益相关

    /**
     * 计算收益.<br>
     *
     * @param investAmount
     *            投资金额
     */
    private void calculateIncome(String investAmount) {

        String investAmountStr;
        // An empty amount is sent as "0", which is how a blank box gets an income estimate.
        investAmountStr = StringUtils.isEmpty(investAmount) ? "0" : investAmount;

        RespectIncomeReq req = new RespectIncomeReq();
        req.amount = investAmountStr;
        req.annuRate = annualRate;
        req.month = loanPeriod;
        req.repaymentType = repaymentType;
        req.loanPeriodType = loanPeriodType;
        // On a failed request onIgnoredError leaves this placeholder in place.
        incomeMoney.setText("计算中...");
        addSubscription(ApiClient.getService()//
        .getRespectIncome(RequestBuilder.build(req, "/invest/getRespectIncome.mxd"))//
        .subscribeOn(Schedulers.newThread())//
        .observeOn(AndroidSchedulers.mainThread())//
        .subscribe(this::showIncome, InvestDepositActivity::onIgnoredError));
    }

    /**
     * 显示预期收益.<br>
     *
     * @param ignored
     *            响应
     */
    void showIncome(GetRespectIncomeResp ignored) {
        // A result other than "1" leaves the placeholder text unchanged.
        if (ignored != null && ignored.result.equalsIgnoreCase("1")) {
            // Zero shows as "0元"; any other value is rounded to two decimals by FormatUtils.round.
            if (0.0 == ignored.data) {
                incomeMoney.setText("0元");
            } else {
                incomeMoney.setText(FormatUtils.round(ignored.data, 2) + "元");
            }
        }
    }

    /**
     * 忽略异常。<br>
     *
     * @param throwable
     *            异常
     */
    static void onIgnoredError(Throwable throwable) {
    }

    // ==== 可用余额相关

    /**
     * 加载余额。<br>
     */
    private void loadBalance() {
        // Balance request for the logged-in user; the result fills the balance field used by
        // checkInvestAmount.
        DepositWithdrawInfoReq infoReq = new DepositWithdrawInfoReq();
        infoReq.userId = app.getLoginUserId();
        infoReq.type = "2";
        addSubscription(ApiClient.getService()//
        .findBalanceCaption(RequestBuilder.build(infoReq, "/app/withdraw/findBalanceCaption.mxd"))//
        .subscribeOn(Schedulers.newThread())//
        .observeOn(AndroidSchedulers.mainThread())//
        .subscribe(this::showBalance, this::onBalanceError));
    }

    /**
     * 显示可用余额.<br>
     *
     * @param availableResp
     *            响应数据
     */
    void showBalance(DepositWithdrawInfoResp availableResp) {
        LoadingHelper.dismissLoading();
        if (availableResp != null && availableResp.data != null) {
            // The stored balance is the same two-place rounded value that is displayed, so the
            // check compares against what the user sees.
            balance = FormatUtils.round(availableResp.data.balance, 2).doubleValue();
            availableMoney.setText("" + FormatUtils.round(availableResp.data.balance, 2));
        }
    }

    /**
     * 错误。<br>
     *
     * @param throwable
     *            异常
     */
    final void onBalanceError(Throwable throwable) {
        LoadingHelper.dismissLoading();
        showNoNetWorkToast();
    }

    // ==== 底边栏相关

    /**
     * 加载底部栏信息。<br>
     */
    private void loadInvestNotice() {
        FindInvestNoticeConfReq req = new FindInvestNoticeConfReq();
        addSubscription(ApiClient.getService()//
        .findInvestNoticeConf(RequestBuilder.build(req, "/borrowApp/findInvestNoticeConf.mxd"))//
        .subscribeOn(Schedulers.newThread())//
        .observeOn(AndroidSchedulers.mainThread())//
        .subscribe(this::showInvestNotice, this::onNoticeError));
    }

    /**
     * A non-"1" result changes nothing. An empty message hides only the text, while a non-empty
     * one shows the layout, the text and the image loaded from imgUrl.
     */
    void showInvestNotice(FindInvestNoticeConfResp confResp) {
        if ("1".equals(confResp.result)) {
            if (StringUtils.isEmpty(confResp.data.investMsg)) {
                bottomHintText.setVisibility(View.GONE);
            } else {
                bottomHintLayout.setVisibility(View.VISIBLE);
                bottomHintText.setText(confResp.data.investMsg);
                MinxinApplication.getImageLoader().displayImage(confResp.data.imgUrl, bottomHintImage);
            }
        }
    }

    /**
     * 网络或其它异常
     */
    final void onNoticeError(Throwable e) {
        LoadingHelper.dismissLoading();
        showNoNetWorkToast();
    }

    // ==== 其它

    /**
     * 校验投资金额，余额不足时提示充值。<br>
     */
    protected boolean checkInvestAmount() {
        // The checks run in order: empty text, value not above zero, decimals when borrowType is
        // set, then balance. Only an amount that passes all of them returns true. For example,
        // balance 50 with input 100 opens the recharge dialog and returns false.
        boolean result = false;
        String inputMoneyStr = inputMoney.getText().toString().trim();
        if (StringUtils.isEmpty(inputMoneyStr)) {
            showShortToast("请输入投资金额");
        } else {
            String inputStr = inputMoney.getText().toString().trim();
            investMoneyInput = Double.parseDouble(inputStr);
            if (investMoneyInput <= 0) {
                showShortToast("购买金额不能小于零元");
            } else if (!AmountUtils.isInteger(inputStr) && !StringUtils.isEmpty(borrowType)) {
                showShortToast("购买金额不能为小数");
            } else if (balance < Double.parseDouble(inputMoneyStr)) {
                DialogUtils.showConfirmWithSubtitle(this, "可用余额不足，请先充值！", "立即充值", true, new DialogClickListener() {
                    @Override
                    public void onPrimaryClick(Dialog dialog, View view) {
                        startActivity(DepositRechargeManageActivity.class);
                    }
                });
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the depository web page started in openDepositWeb; its "result" extra
        // is compared with the transactionUrl saved there.
        if (requestCode == 2) {
            // 存管投资页面返回结果
            if (data != null && !StringUtils.isEmpty(data.getStringExtra("result"))) {
                String extraStr = data.getStringExtra("result");
                if (StringUtils.isEmpty(extraStr)) {
                    return;
                }
                if (extraStr.equals(transactionUrl)) {
                    // 投资成功后跳转到交易管理页面
                    Bundle b = new Bundle();
                    b.putString("from", "depositInvest");
                    startActivity(TransactionManagementActivity.class, b);
                    // On a match the loan detail screen is closed along with this one, and tab
                    // index 3 is selected.
                    ActivityStack.getInstance().finishActivity(BidDetailActivity.class);
                    finish();
                    TabSwitchUtils.switchTab(3);
                    return;
                }
            }
        } else {
            // Every other request code, including the 0 used by the coupon screens, is dispatched
            // by resultCode: 1 takes the picked ticket, 2 applies counts only when nothing is
            // selected, and 3 applies counts and clears the selection.
            switch (resultCode) {
                case 1:
                    // These result codes require a non-null data Intent.
                    selectedTicket = (GetAllTicketResp.Data.UseList) data.getSerializableExtra("selectCoupons");
                    useArchLayout.setClickable(true);
                    showSelectedTicket(selectedTicket);
                    break;
                case 2:
                    if (selectedTicket == null)
                        applyTicketCountsFromIntent(data);
                    break;
                case 3:
                    applyTicketCountsFromIntent(data);
                    selectedTicket = null;
                    break;
            }
        }
    }

    /**
     * 应用返回的券个数.<br>
     */
    private void applyTicketCountsFromIntent(Intent data) {
        // Switches back from the selected-coupon label to the counts row.
        ticketTextLayout.setVisibility(View.VISIBLE);
        selectCouponInfo.setVisibility(View.GONE);
        String usedCouponTotalnum = data.getStringExtra("usetotalCount");
        String usedCouponCustomNum = data.getStringExtra("nousetotalCount");
        // Nothing more is updated when usetotalCount is absent. When it is present,
        // nousetotalCount must also be a numeric string for parseInt.
        if (usedCouponTotalnum != null) {
            boolean canUse = !"0".equalsIgnoreCase(usedCouponTotalnum) || !"0".equalsIgnoreCase(usedCouponCustomNum);
            arrowImage.setVisibility(canUse ? View.VISIBLE : View.INVISIBLE);
            useArchLayout.setClickable(canUse);
            int total = Integer.parseInt(usedCouponTotalnum) + Integer.parseInt(usedCouponCustomNum);
            if (total > 0) {
                // 可用券数
                usedTicketCount.setTextColor(Color.parseColor("#fe6f06"));
                usedTicketCount.setText("" + usedCouponTotalnum);
                // 券总数
                totalTicketCount.setTextColor(Color.parseColor("#fe6f06"));
                totalTicketCount.setText("" + total);
            } else {
                usedTicketCount.setTextColor(getResources().getColor(R.color.invester_record_text));
                usedTicketCount.setText("0");
                totalTicketCount.setTextColor(getResources().getColor(R.color.invester_record_text));
                totalTicketCount.setText("0");
            }
        }
    }

    /**
     * 重置收益.<br>
     */
    private void resetIncome() {
        incomeMoney.setText("--元");
    }

    /**
     * 显示所选的券.<br>
     * @see #selectedTicket
     */
    private void showSelectedTicket(GetAllTicketResp.Data.UseList ticket) {
        // The label is always switched into view; with a null ticket it keeps its previous text.
        ticketTextLayout.setVisibility(View.GONE);
        selectCouponInfo.setVisibility(View.VISIBLE);
        if (ticket != null) {
            // For a cash coupon (type "1"), an amount of "20.0" sets ticketDeduction to 20 and
            // shows "20元现金券". For any other type the amount is treated as a fraction, so "0.02"
            // shows "2.0%加息券" and the deduction is reset to 0.
            if ("1".equals(ticket.type)) {
                // 现金券
                double amount = Double.valueOf(ticket.amount);
                ticketDeduction = (int) amount;
                selectCouponInfo.setText((int) amount + "元现金券");
            } else {
                // 加息券
                ticketDeduction = 0;
                double amount = Double.valueOf(ticket.amount) * 100;
                selectCouponInfo.setText(amount + "%加息券");
            }
        }
    }

    /**
     * 点击事件处理.<br>
     *
     * @param v
     *            点击的View
     */
    @Override
    @OnClick({R.id.iv_help, R.id.rl_use_arch, R.id.bt_exchange_ticket, R.id.iv_topbar_left })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
            case R.id.iv_help:
                // 弹出提示框
                LoadingHelper.showTipDialog(InvestDepositActivity.this, "您的收益以实际到账为准");
                break;
            // 选择券
            case R.id.rl_use_arch:
                AnalysisTracker.logDebug(TAG, "点击进入选择券界面");
                openCouponSelect(0);
                break;
            // 兑换
            case R.id.bt_exchange_ticket:
                AnalysisTracker.logDebug(TAG, "点击使用兑换码");
                exchangeCouponDialog.show();
                // The listener is replaced on each show, so only one submit handler is ever
                // attached.
                exchangeCouponDialog.confirmButton.setOnClickListener(this::onExchangeSubmit);
                break;
            default:
                break;
        }
    }

    /**
     * 兑换确定按钮。<br>
     *
     * @param v
     *            View
     */
    void onExchangeSubmit(View v) {
        String codeStr = exchangeCouponDialog.codeInput.getText().toString().trim();
        // An empty code only shows a toast and sends no request.
        if (StringUtils.isEmpty(codeStr)) {
            // 兑换码为空时
            showShortToast("请输入兑换码！");
        } else {
            // 请求兑换
            submitExchangeTicket(exchangeCouponDialog);
        }
    }

    /**
     * 显示投资确认对话框。<br>
     */
    private void showInvestConfirmDialog() {
        AnalysisTracker.logDebug(TAG, "点击投资按钮");
        notePointUmeng("bx_03_04_03_01");
        // 输入的金额
        String inputMoneyStr = inputMoney.getText().toString().trim();
        int loanPeriod = (int) this.loanPeriod;
        int loanPeriodType = (int) this.loanPeriodType;
        int repaymentType = (int) this.repaymentType;
        String annualRate = "" + FormatUtils.formatRate(this.annualRate);
        // This branch runs only with a selected ticket that has a non-empty amount and a loaded
        // coupon response. Both branches send the primary button to requestInvestForm and the
        // secondary button to coupon selection.
        if (selectedTicket != null && !"".equals(selectedTicket.amount)
                && ticketResp != null && !"".equals(ticketResp.data.usetotalCount)) {
            DialogUtils.showInvestDialog(InvestDepositActivity.this, inputMoneyStr, annualRate, loanPeriod, loanPeriodType, repaymentType, selectedTicket.amount, selectedTicket.type, ticketResp.data.usetotalCount, new DialogClickListener() {
                @Override
                public void onPrimaryClick(Dialog dialog, View view) {
                    AnalysisTracker.logDebug(TAG, "选择否，直接投资");
                    requestInvestForm();
                }

                @Override
                public void onSecondaryClick(Dialog dialog, View view) {
                    AnalysisTracker.logDebug(TAG, "选择是，跳转到选择券界面");
                    openCouponSelect(0);
                }
            });
        } else {
            // 没有使用任何券
            String usableCount = ticketResp != null ? ticketResp.data.usetotalCount : "0";
            DialogUtils.showInvestDialog(InvestDepositActivity.this, inputMoneyStr, annualRate, loanPeriod, loanPeriodType, repaymentType, "", "", usableCount, new DialogClickListener() {
                @Override
                public void onPrimaryClick(Dialog dialog, View view) {
                    AnalysisTracker.logDebug(TAG, "选择否，直接投资");
                    requestInvestForm();
                }

                @Override
                public void onSecondaryClick(Dialog dialog, View view) {
                    AnalysisTracker.logDebug(TAG, "选择是，跳转到选择券界面");
                    openCouponSelect(0);
                }
            });
        }
    }

    /**
     * 请求投资接口。<br>
     */
    private void requestInvestForm() {
        GetInvestFormParamsReq req = new GetInvestFormParamsReq();
        req.userId = app.getLoginUserId();
        req.borrowId = "" + borrowId;
        req.amount = inputMoney.getText().toString().trim();
        req.forgerPwdUrl = "forgerPwdUrl.com";
        req.transActionUrl = "jiangXiBank/invest/onSuccess";
        req.successResultUrl = "";
        req.source = "1";
        // The selected ticket's id is sent, or an empty string when none is chosen.
        if (selectedTicket != null) {
            req.ticketId = selectedTicket.id;
        } else {
            req.ticketId = "";
        }
        // The loading indicator is dismissed in onFormLoaded or onInvestFormError.
        LoadingHelper.showLoading(this);
        addSubscription(ApiClient.getService()//
        .getInvestFormParams(RequestBuilder.build(req, "/invest/getInvestFormParams.mxd"))//
        .observeOn(AndroidSchedulers.mainThread())//
        .subscribe(new Action1<GetInvestFormParamsResp>() {
            @Override
            public void call(GetInvestFormParamsResp formParamsResp) {
                onFormLoaded(formParamsResp);
            }

            /**
             * 接口返回.<br>
             *
             * @param formParamsResp
             *            数据
             */
            private void onFormLoaded(GetInvestFormParamsResp formParamsResp) {
                LoadingHelper.dismissLoading();
                // Both the outer result and data.result must be "1" before the web page opens;
                // otherwise the matching message is toasted.
                if (formParamsResp == null || !"1".equals(formParamsResp.result)) {
                    showShortToast(formParamsResp.errMsg);
                } else {
                    if ("1".equals(formParamsResp.data.result)) {
                        // 打开存管投资页面
                        openDepositWeb(formParamsResp);
                    } else {
                        showShortToast(formParamsResp.data.msg);
                    }
                }
            }

        }, this::onInvestFormError));
    }

    /**
     * 网络或其它异常
     */
    final void onInvestFormError(Throwable e) {
        LoadingHelper.dismissLoading();
        showNoNetWorkToast();
    }

    private void openDepositWeb(GetInvestFormParamsResp formParamsResp) {
        GetInvestFormParamsResp.Data data = formParamsResp.data;
        // Saved so onActivityResult can recognise success. The same URL is passed as both the
        // success and the failed marker.
        transactionUrl = formParamsResp.data.TRANSACTION_URL;//跳转页面成功标志
        Bundle b = new Bundle();
        b.putString("url", data.TARGET_URL);
        b.putString("params", formParamsResp.data.parameters);
        b.putString("success", formParamsResp.data.TRANSACTION_URL);//跳转页面成功标志
        b.putString("failed", formParamsResp.data.TRANSACTION_URL);
        b.putString("forger_pwd_url", formParamsResp.data.FORGERPWD_URL);//忘记密码回调页地址
        Intent intent = new Intent(InvestDepositActivity.this,
                DepositWebInvestActivity.class);
        intent.putExtras(b);
        // Request code 2 selects the transaction-result branch of onActivityResult.
        startActivityForResult(intent, 2);
    }

    /**
     * 打开选择券界面.<br>
     *
     * @param type
     *            0打开可使用券界面，其它打开不可使用券界面
     */
    private void openCouponSelect(int type) {
        // When stale, the reloads are only started; both are asynchronous, so the selection screen
        // opens before their results arrive.
        if (needRefresh) {
            loadAvailableTickets(null);
            calculateIncome(inputMoney.getText().toString()
                    .trim());
        }
        String inputMoneyStr = inputMoney.getText().toString().trim();
        // Every call here passes 0, which opens the spendable-coupon screen.
        Intent intent = new Intent(InvestDepositActivity.this, type == 0 ? SelectSpendableCouponsActivity.class : SelectUnusedCouponsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("borrowId", "" + borrowId);
        bundle.putString("inputMoney", inputMoneyStr);
        bundle.putInt("isSpecialBorrow", isSpecialBorrow);
        // 传入选中的券
        if (selectedTicket != null) {
            // Passes the current selection and the pending redeemed ticket so the selection screen
            // can mark them.
            bundle.putString("selectCouponsId", selectedTicket.id);
        }
        // 传入最后兑换得到的券
        if (pendingExchangeTicket != null) {
            bundle.putString("exchangeTicketId", pendingExchangeTicket.id);
        }
        intent.putExtras(bundle);
        // Request code 0 lands in the resultCode switch of onActivityResult.
        startActivityForResult(intent, 0);
    }

    /**
     * 可用券回调.<br>
     */
    interface TicketsCallback {

        /**
         * 可用券查询完成.<br>
         *
         * @param ticketResp
         *            响应
         */
        void onTicketsLoaded(GetAllTicketResp ticketResp);
    }

}
