/*
 * Shows one investment project, or a plan when borrowType is 3, and runs the investment flow from
 * it. loadData fetches the project and stores its figures in fields; bindBorrowViews then fills
 * the labels, rebuilds the amount ruler and the progress wave, and an income estimate is requested
 * for the current amount. The ruler and the amount field mirror each other, and each text edit
 * schedules a delayed income request through messageHandler. Pressing invest checks the amount,
 * then chains server checks (project status, depository account or eligibility, identity
 * authentication, a compliance check) before opening an invest screen with the bundle from
 * buildInvestBundle. Pulling up past the bottom slides in a project detail panel, and the detail
 * fragment's refresh callback slides it back.
 */
package com.mibevia.app.activity;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.DateFormatUtils;
import com.app.mobile.base.util.FormatUtils;
import com.app.mobile.base.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.AuthInfoReq;
import com.mibevia.app.beans.request.CheckBorrowSetStatusReq;
import com.mibevia.app.beans.request.CheckBorrowStatusReq;
import com.mibevia.app.beans.request.FindBorrowInfoReq;
import com.mibevia.app.beans.request.RespectIncomeReq;
import com.mibevia.app.beans.request.WorryFreeFinanceDetailReq;
import com.mibevia.app.beans.response.AuthInfoResp;
import com.mibevia.app.beans.response.CheckBorrowSetStatusResp;
import com.mibevia.app.beans.response.CheckBorrowStatusResp;
import com.mibevia.app.beans.response.CheckUserInvestResp;
import com.mibevia.app.beans.response.FindBorrowInfoResp;
import com.mibevia.app.beans.response.GetRespectIncomeResp;
import com.mibevia.app.beans.response.WorryfreeFinanceDetailResp;
import com.mibevia.app.fragment.FinanceBorrowerInfoFragment;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AnalysisTracker;
import com.mibevia.app.utils.AppState;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.utils.ScreenUtil;
import com.mibevia.app.view.AlignedTextView;
import com.mibevia.app.view.RulerWheel;
import com.mibevia.app.view.WaveAnimator;
import com.mibevia.app.view.WaveView;
import com.mibevia.deposit.activity.DepositAppRegistAuthActivity;
import com.mibevia.deposit.activity.InvestDepositActivity;
import com.mibevia.deposit.activity.JxBoundCardActivity;
import com.mibevia.deposit.activity.JxPwdAuthActivity;
import com.mibevia.deposit.beans.request.DepositAccountInfoReq;
import com.mibevia.deposit.beans.response.DepositAccountInfoResp;
import com.mibevia.reactive.activity.LoginActivity;
import com.mibevia.reactive.net.ComplianceChecker;
import com.mibevia.reactive.net.api.RequestBuilder;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * pull-to-refresh events arrive through onRefresh and the detail fragment's request to go back
 * arrives through onRefreshRequested; projects and plans share the same fields, so each response
 * handler overwrites them before rebinding the views
 */
public class BidDetailActivity extends BaseMXActivity implements PullToRefreshBase.OnRefreshListener, FinanceBorrowerInfoFragment.RefreshCallback {
    /**
     * created by showDetailFragment on the first successful load and reused afterwards; it stays
     * null until then, and showDetailPanel checks for that before sliding the panel in
     */
    BidDetailTabController borrowDetailPager;
    /**
     * the main figures panel; it slides up out of view when the detail panel opens and slides back
     * when it closes
     */
    @ViewInject(com.mibevia.R.id.finance_info)
    private RelativeLayout financeInfoLayout;
    /**
     * holds the detail pages; hidden until showDetailPanel and hidden again by onRefreshRequested
     */
    @ViewInject(com.mibevia.R.id.project_info)
    private View projectInfoView;
    /**
     * divider that is visible only while the detail panel is open
     */
    @ViewInject(com.mibevia.R.id.top_line)
    private View topLineView;
    /**
     * replaced on every updateProgress call; onResume restarts the latest instance and onPause
     * stops it
     */
    private WaveAnimator waveAnimator;
    /**
     * read from the intent, with -1 when absent; sent as the project id, or as the plan id when
     * borrowType is 3, in every project request
     */
    private int borrowId;
    /**
     * intent extra. 3 selects the plan endpoints, decimal input and a ruler that ends at the
     * total; 1 adds the newcomer eligibility check and the split rate label
     */
    private int borrowType;
    private String projectTitle;
    /**
     * 0, 1 and 2 select the three repayment labels in bindBorrowViews; it is also sent with each
     * income estimate
     */
    private int repaymentType;
    private double annualRate;
    /**
     * 1 means the period is counted in days and any other value in months; an empty server value
     * becomes 0
     */
    private int loanPeriodType;
    private int loanPeriod;
    /**
     * together with investedAmount this gives the amount still open, which drives the input
     * colour, the preselected amount and the cap in the invest bundle
     */
    private double totalAmount;
    private double investedAmount;
    /**
     * shown for type 1 only, together with extraRate, in place of annualRate
     */
    private int ownRate;
    private int extraRate;
    @ViewInject(com.mibevia.R.id.tv_yuqishouyi)
    public TextView expectedReturnText;
    /**
     * owner's user id, null when the response has no user; if it equals the logged-in id,
     * requestAuthInfo shows a toast instead of continuing
     */
    String ownerUserId;
    /**
     * lower bound for the input colour, the ruler's minimum and the check made when invest is
     * pressed
     */
    private int minInvestAmount;
    /**
     * millisecond strings parsed with Long.valueOf; endTime is shown only for non-plan projects
     * whose depositoryFlag is "0", and endTimeAlt in every other case
     */
    private String endTime;
    private String endTimeAlt;
    /**
     * start time in milliseconds, formatted into the begin-time label
     */
    private long startTime;
    /**
     * server's type text; the bundle forwards it as "borrowType" and sends the numeric intent type
     * as "realBorrowType"
     */
    private String borrowTypeName;
    private int multipleAmount;
    /**
     * whole percentage; shown with a "%" sign and scaled by 0.01 for the wave level
     */
    private int investPercent;
    /**
     * "1" routes the invest flow through the depository account check; plans always set "0"
     */
    private String depositoryFlag;
    /**
     * "0" stops the flow in checkAccountReady until a transaction password has been set
     */
    private String isTransPwd;
    /**
     * filled by the status check; 1 lets the invest flow continue, and 0 combined with status 4 or
     * 6 shows a dialog
     */
    private int investFlag;
    private int status;
    /**
     * 1, taken from the intent, makes each bind preselect an amount; pressing invest resets it to
     * 0
     */
    private int isBefore;
    @ViewInject(com.mibevia.R.id.tv_touziqixian)
    public TextView investPeriodText;
    @ViewInject(com.mibevia.R.id.textView26)
    public TextView periodUnitText;
    @ViewInject(com.mibevia.R.id.tv_biaoprogress)
    public TextView progressText;
    @ViewInject(com.mibevia.R.id.tv_ketou_money)
    public TextView availableMoneyText;
    @ViewInject(com.mibevia.R.id.tv_zong_money)
    public TextView totalMoneyText;
    @ViewInject(com.mibevia.R.id.tv_yuer_time)
    public TextView remainingTimeText;
    @ViewInject(com.mibevia.R.id.tv_hour)
    public TextView hourText;
    @ViewInject(com.mibevia.R.id.tv_minute)
    public TextView minuteText;
    @ViewInject(com.mibevia.R.id.tv_second)
    public TextView secondText;
    @ViewInject(com.mibevia.R.id.rl_yure_time)
    public RelativeLayout presaleTimeLayout;
    @ViewInject(com.mibevia.R.id.curValue2_tv)
    public EditText amountEdit;
    @ViewInject(com.mibevia.R.id.view5)
    public WaveView waveView;
    @ViewInject(com.mibevia.R.id.ruler_view2)
    public RulerWheel rulerWheel;
    @ViewInject(com.mibevia.R.id.shouyi_money)
    public TextView incomeText;
    @ViewInject(com.mibevia.R.id.tv_project_name)
    public TextView projectNameText;
    @ViewInject(com.mibevia.R.id.tv_touzi_money)
    public TextView investMoneyText;
    @ViewInject(com.mibevia.R.id.tv_end_time)
    public TextView endTimeText;
    @ViewInject(com.mibevia.R.id.tv_begin_time)
    public TextView beginTimeText;
    @ViewInject(com.mibevia.R.id.tv_huan_way)
    public TextView repaymentWayText;
    @ViewInject(com.mibevia.R.id.bt_invest)
    public Button investButton;
    @ViewInject(com.mibevia.R.id.scrollView2)
    public PullToRefreshScrollView refreshScrollView;
    @ViewInject(com.mibevia.R.id.rel_1)
    public RelativeLayout headerLayout;
    @ViewInject(com.mibevia.R.id.tv_title_end_time)
    public AlignedTextView endTimeTitleText;
    @ViewInject(com.mibevia.R.id.rl_content)
    public RelativeLayout contentLayout;
    /**
     * whiteColor and buttonColor go into the wave border; buttonColor turns blue during presale
     * and back to the default colour when the project opens, but the wave only uses a new value on
     * its next updateProgress
     */
    private int whiteColor = Color.parseColor("#ffffff");
    private int buttonColor = Color.parseColor("#ffe8c0");
    /**
     * first argument passed to the wave border
     */
    private int waveStep = 10;
    /**
     * holds 99999 until the first load replaces it with the truncated total; max(maxAmount * 1.5,
     * 6000) is the limit above which typed amounts move the ruler to its last entry and are
     * replaced when the field loses focus
     */
    private int maxAmount = 99999;
    /**
     * spacing of the ruler entries; typed amounts are rounded down to a multiple of it before they
     * move the ruler
     */
    private int amountStep = 100;
    /**
     * cleared when the ruler moves or a response arrives, and set again whenever onTextChanged
     * handles text that does not end in a dot
     */
    private boolean isTextInput = true;
    /**
     * both stay empty until the account-card response; checkAccountReady blocks only on "0", so
     * empty values pass
     */
    private String isOpenedAccount = "";
    private String isOnCard = "";
    /**
     * makes the first onResume only clear this flag; later resumes reload the data
     */
    private boolean skipFirstResume = true;
    private boolean pendingFlag = false;
    /**
     * presale time left, in milliseconds; seeded from the server timestamp and lowered by 1000 on
     * each countdown tick
     */
    private long countdownMillis = 0L;
    /**
     * runs only the countdown; it is kept separate from messageHandler so that clearing the income
     * messages never cancels the countdown
     */
    Handler handler = new Handler();
    /**
     * carries message 2; text edits post it with a 500 ms delay and each new edit removes the
     * pending one, so a quick run of keystrokes ends in a single request
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch(message.what) {
                // 2: recalculate the expected income for the entered amount
                case 2:
                    // reads the field when the message is delivered, not when it was posted, so
                    // the request uses the latest text
                    BidDetailActivity.this.requestRespectIncome(BidDetailActivity.this.amountEdit.getText().toString().trim());
                default:
            }
        }
    };
    /**
     * cleared when onRefreshRequested slides the main panel back
     */
    public boolean isDetailShown = false;
    /**
     * presale countdown; it reposts itself every second until the time runs out, then switches the
     * screen to the open state
     */
    Runnable countdownRunnable = new Runnable() {
        public void run() {
            // the value is lowered before it is shown, so the first tick, a second after posting,
            // shows one second less than the seed
            BidDetailActivity.this.countdownMillis = BidDetailActivity.this.countdownMillis - 1000L;
            // hours include whole days, so the count can go past 24. Example: 90061000 ms gives 1
            // day = 24 plus (3661000 / 3600000) = 1, so 25 hours
            int hours = (int)(BidDetailActivity.this.countdownMillis / 86400000L) * 24 + (int)(BidDetailActivity.this.countdownMillis % 86400000L / 3600000L);
            // zero shows "00", values below 10 get a leading zero, larger values are shown as they
            // are; minutes and seconds below follow the same rule
            if(hours == 0) {
                BidDetailActivity.this.hourText.setText("00");
            } else if(hours < 10) {
                BidDetailActivity.this.hourText.setText("0" + hours);
            } else {
                BidDetailActivity.this.hourText.setText("" + hours);
            }

            // continuing 90061000: 90061000 % 3600000 = 61000, / 60000 = 1 minute
            int minutes = (int)(BidDetailActivity.this.countdownMillis % 3600000L / 60000L);
            if(minutes == 0) {
                BidDetailActivity.this.minuteText.setText("00");
            } else if(minutes < 10) {
                BidDetailActivity.this.minuteText.setText("0" + minutes);
            } else {
                BidDetailActivity.this.minuteText.setText("" + minutes);
            }

            // continuing: 61000 % 60000 = 1000, / 1000 = 1 second, so the display reads 25:01:01
            int seconds = (int)(BidDetailActivity.this.countdownMillis % 60000L / 1000L);
            if(seconds == 0) {
                BidDetailActivity.this.secondText.setText("00");
            } else if(seconds < 10) {
                BidDetailActivity.this.secondText.setText("0" + seconds);
            } else {
                BidDetailActivity.this.secondText.setText("" + seconds);
            }

            // posts again while time is left; at zero or below it stops posting and opens the
            // project
            if(BidDetailActivity.this.countdownMillis > 0L) {
                BidDetailActivity.this.handler.postDelayed(this, 1000L);
            } else {
                // sets the same state as the non-presale open branch of the response handlers:
                // enabled button, default colours, countdown row hidden, remaining-time label
                // shown
                BidDetailActivity.this.investButton.setEnabled(true);
                BidDetailActivity.this.investButton.setText("立即抢投");
                BidDetailActivity.this.investButton.setBackgroundResource(com.mibevia.R.drawable.bt_invest_selector);
                BidDetailActivity.this.buttonColor = Color.parseColor("#ffe8c0");
                BidDetailActivity.this.availableMoneyText.setTextColor(BidDetailActivity.this.getResources().getColor(com.mibevia.R.color.tv_text));
                BidDetailActivity.this.endTimeTitleText.setText("预计结束时间");
                BidDetailActivity.this.presaleTimeLayout.setVisibility(8);
                BidDetailActivity.this.remainingTimeText.setVisibility(0);
            }
        }
    };

    public int setLayoutResId() {
        return com.mibevia.R.layout.bid_details_activity;
    }

    public void initView() {
        // puts the caret after any text already in the field
        this.amountEdit.setSelection(this.amountEdit.getText().toString().trim().length());
        // reads the intent extras and sets the top bar before anything else uses borrowType or
        // borrowId
        this.loadBorrowParams();
        FormatUtils.setAmountInputFilter(this.amountEdit);
        // stays disabled until a load response decides whether the project is open
        this.investButton.setEnabled(false);
        this.refreshScrollView.setOnRefreshListener(this);
        this.refreshScrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        this.refreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
        this.refreshScrollView.getLoadingLayoutProxy().setReleaseLabel("松开刷新数据");
        this.refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // a focusable content area takes focus away from amountEdit when the user touches a blank
        // spot, which fires clampAmountInput through the focus subscription
        this.contentLayout.setFocusable(true);
        this.contentLayout.setFocusableInTouchMode(true);
        this.contentLayout.setOnTouchListener(new View.OnTouchListener() {
            // returning false lets the touch reach the child views as usual
            public boolean onTouch(View view, MotionEvent event) {
                BidDetailActivity.this.contentLayout.requestFocus();
                return false;
            }
        });
        this.initScrollListener();
    }

    /**
     * builds a new wave animator on each load, with a level of investPercent / 100; 45 gives 0.45
     * and the label "45%"
     */
    private void updateProgress() {
        double progressLevel = (double)(this.investPercent / 10);
        this.waveView.setBorder(this.waveStep, this.whiteColor, this.buttonColor);
        this.waveAnimator = new WaveAnimator(this.waveView, (float)this.investPercent * 0.01F);
        this.progressText.setText(this.investPercent + "%");
        this.waveView.setWaveColor(Color.parseColor("#ffd48b"), Color.parseColor("#ffaf29"));
        this.waveAnimator.start();
    }

    /**
     * called from bindBorrowViews after every load; it refills the ruler with string values in
     * steps of amountStep and wires the ruler and the field to each other
     */
    private void initRulerAndInput() {
        final List rulerValues = new ArrayList();
        // plans end at the total itself; a 50000 total gives 501 entries, "0" to "50000"
        if(this.borrowType == 3) {
            for(int value = 0; (double)value <= this.totalAmount; value += this.amountStep) {
                rulerValues.add("" + value);
            }
        } else {
            // the ruler reaches 1.5 times the total amount, but at least 6000
            for(int value = 0; value <= ((int)this.totalAmount * 1.5D >= 6000.0D ? (int)this.totalAmount * 1.5D : 6000.0D); value += this.amountStep) {
                rulerValues.add("" + value);
            }
        }

        // for a 3000 total the non-plan ruler runs from 0 to 6000 in 61 entries; for a 10000 total
        // it runs to 15000 in 151 entries
        this.rulerWheel.setData(rulerValues);
        this.rulerWheel.setMinValue(this.minInvestAmount);
        this.rulerWheel.setDataModel(1);
        // preselects the smaller of the open amount and 20000. Example: 12345 open gives the text
        // "12345" and the ruler entry 12345 - 45 = "12300"
        if(this.isBefore == 1) {
            if(this.totalAmount - this.investedAmount < 20000.0D) {
                int remainder = (int)(this.totalAmount - this.investedAmount) % this.amountStep;
                this.rulerWheel.setSelectedValue("" + ((int)(this.totalAmount - this.investedAmount) - remainder));
                this.amountEdit.setText("" + (int)(this.totalAmount - this.investedAmount));
                this.amountEdit.setTextColor(Color.parseColor("#fe6f06"));
            } else {
                this.rulerWheel.setSelectedValue("20000");
                this.amountEdit.setText("20000");
                this.amountEdit.setTextColor(Color.parseColor("#fe6f06"));
            }
        }

        // every focus change of amountEdit, gained or lost, is sent to clampAmountInput
        this.addSubscription(RxView.focusChanges(this.amountEdit).subscribe(this::clampAmountInput));
        this.rulerWheel.setScrollingListener(new RulerWheel.WheelScrollListener<String>() {
            @Override
            public void onScrollingStarted(RulerWheel wheel) {
            }

            @Override
            public void onChanged(RulerWheel wheel, String oldValue, String newValue) {
                // marks the change as ruler-driven; setText then triggers onTextChanged, which
                // moves the ruler to the same value rounded down to the step
                BidDetailActivity.this.isTextInput = false;
                BidDetailActivity.this.amountEdit.setText("" + newValue);
                // same colour rule as afterTextChanged: orange only when the value is between the
                // minimum and the open amount, both ends included, and grey otherwise
                if(Integer.valueOf(newValue).intValue() >= BidDetailActivity.this.minInvestAmount && BidDetailActivity.this.totalAmount - BidDetailActivity.this.investedAmount >= (double)Integer.valueOf(newValue).intValue()) {
                    BidDetailActivity.this.amountEdit.setTextColor(Color.parseColor("#fe6f06"));
                } else {
                    BidDetailActivity.this.amountEdit.setTextColor(Color.parseColor("#999999"));
                }

            }

            @Override
            public void onScrollingFinished(RulerWheel wheel) {
            }
        });
        this.amountEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // an empty or unparsable field yields -1, so it turns grey whenever the minimum is
                // zero or more
                double amount = FormatUtils.parseDouble(BidDetailActivity.this.amountEdit.getText(), -1);
                if(BidDetailActivity.this.totalAmount - BidDetailActivity.this.investedAmount >= amount && (double)BidDetailActivity.this.minInvestAmount <= amount) {
                    BidDetailActivity.this.amountEdit.setTextColor(Color.parseColor("#fe6f06"));
                } else {
                    BidDetailActivity.this.amountEdit.setTextColor(Color.parseColor("#999999"));
                }

                // Android calls onTextChanged before afterTextChanged, and onTextChanged removes
                // pending messages first, so each edit restarts the 500 ms wait before the income
                // request
                BidDetailActivity.this.messageHandler.sendEmptyMessageDelayed(2, 500L);
            }

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            // keeps the ruler in step with the typed amount
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                double minRulerMax = 6000.0D;
                // text ending in a dot, such as "25.", is left alone so the user can keep typing
                // decimals; the pending request is not removed and the ruler does not move
                if(!StringUtils.isEmpty(text) && text.toString().endsWith(".")) {
                    ;
                } else {
                    BidDetailActivity.this.isTextInput = true;
                    String input = BidDetailActivity.this.amountEdit.getText().toString().trim();
                    // keeps the caret at the end after each edit
                    BidDetailActivity.this.amountEdit.setSelection(input.length());
                    // removes every pending message and callback, but only on messageHandler, so
                    // the countdown keeps running
                    BidDetailActivity.this.messageHandler.removeCallbacksAndMessages((Object)null);
                    if(!"".equals(input)) {
                        String amountText = "" + text;
                        if(BidDetailActivity.this.isTextInput) {
                            // example: a maxAmount of 10000 gives a limit of 15000, and typing
                            // 20000 moves the ruler to its last entry
                            if(Double.valueOf(amountText).doubleValue() > (BidDetailActivity.this.maxAmount * 1.5D >= 6000.0D ? BidDetailActivity.this.maxAmount * 1.5D : minRulerMax)) {
                                BidDetailActivity.this.rulerWheel.setSelectedValue((String)rulerValues.get(rulerValues.size() - 1));
                            } else {
                                // the fraction is dropped and the rest rounded down to the step:
                                // "2350.75" becomes 2350, which gives the ruler entry "2300"
                                if(amountText.indexOf(".") != -1) {
                                    amountText = amountText.substring(0, amountText.indexOf("."));
                                }

                                int remainder = Integer.valueOf(amountText).intValue() % BidDetailActivity.this.amountStep;
                                BidDetailActivity.this.rulerWheel.setSelectedValue("" + (Integer.parseInt(amountText) - remainder));
                                if(StringUtils.isEmpty((CharSequence)input)) {
                                    ;
                                }
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * the keyboard is hidden on every focus change; when focus is lost and the text is above
     * max(maxAmount * 1.5, 6000), it is replaced by the ruler's current value, and empty text is
     * left as it is
     */
    void clampAmountInput(Boolean hasFocus) {
        double minRulerMax = 6000.0D;
        this.hideSoftInput((EditText)this.amountEdit);
        if(!hasFocus.booleanValue()) {
            String input = this.amountEdit.getText().toString().trim();
            if(!input.isEmpty() && Double.valueOf(input).doubleValue() > (this.maxAmount * 1.5D >= 6000.0D ? this.maxAmount * 1.5D : minRulerMax)) {
                this.amountEdit.setText(String.valueOf(this.rulerWheel.getValue()));
            }
        }

    }

    public void loadBorrowParams() {
        // all three extras default to -1 when the intent does not carry them
        this.borrowId = this.getIntent().getIntExtra("borrowId", -1);
        this.borrowType = this.getIntent().getIntExtra("borrowType", -1);
        this.isBefore = this.getIntent().getIntExtra("isBefore", -1);
        this.setTopBarByType(this.borrowType);
        Map params = new HashMap();
        params.put("borrow_id", "" + this.borrowId);
        // analytics event tagged with the project id
        AnalysisTracker.sendDefaultEvent(params);
    }

    /**
     * types 1, 2 and 3 each get their own title and any other value gets the generic investment
     * title; all of them use the same blue bar and listen for network changes
     */
    public void setTopBarByType(int type) {
        if(type == 1) {
            this.setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true).setTitleMiddleText("新手标详情", new MiddleClickListener[0]).setTopbarBackgroundColor(Color.parseColor("#2876D9"));
        } else if(type == 2) {
            this.setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true).setTitleMiddleText("优选标详情", new MiddleClickListener[0]).setTopbarBackgroundColor(Color.parseColor("#2876D9"));
        } else if(type == 3) {
            this.setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true).setTitleMiddleText("无忧计划详情", new MiddleClickListener[0]).setTopbarBackgroundColor(Color.parseColor("#2876D9"));
        } else {
            this.setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true).setTitleMiddleText("投资详情", new MiddleClickListener[0]).setTopbarBackgroundColor(Color.parseColor("#2876D9"));
        }

    }

    /**
     * shows the loading indicator; both the success and the error handler dismiss it, and results
     * are handled on the main thread
     */
    public void requestBorrowInfo() {
        FindBorrowInfoReq request = new FindBorrowInfoReq();
        request.borrowId = "" + this.borrowId;
        LoadingHelper.showLoading(this);
        this.addSubscription(com.mibevia.reactive.net.api.ApiClient.getService().findBorrowInfo(RequestBuilder.build(request, "/borrow/findBorrowInfo.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onBorrowInfoLoaded, this::onBorrowInfoError));
    }

    /**
     * any failure dismisses the loading indicator and shows the no-network toast; no fields change
     */
    final void onBorrowInfoError(Throwable error) {
        LoadingHelper.dismissLoading();
        this.showNoNetWorkToast();
    }

    /**
     * applies the response only when result is "1", ignoring case; any other result just dismisses
     * the loading indicator
     */
    void onBorrowInfoLoaded(FindBorrowInfoResp resp) {
        LoadingHelper.dismissLoading();
        if(resp != null && resp.result.equalsIgnoreCase("1")) {
            // a missing user leaves the owner null, which never equals the logged-in id in
            // requestAuthInfo
            this.ownerUserId = resp.data.user == null ? null : resp.data.user.id;
            this.projectTitle = resp.data.title;
            this.repaymentType = resp.data.repaymentType;
            this.annualRate = resp.data.annualRate;
            this.loanPeriod = resp.data.loanPeriod;
            this.totalAmount = resp.data.amount;
            this.minInvestAmount = resp.data.initAmount;
            this.endTime = resp.data.endTime;
            this.endTimeAlt = resp.data.endTimecg;
            this.ownRate = resp.data.itselfRate;
            this.extraRate = resp.data.additionalRate;
            this.startTime = resp.data.investStartTime;
            this.borrowTypeName = resp.data.borrowType;
            this.multipleAmount = resp.data.multipleAmount;
            this.investedAmount = resp.data.investAccount;
            this.investPercent = resp.data.investPercentInt;
            this.depositoryFlag = String.valueOf(resp.data.depositoryFlag);
            int periodType;
            if(StringUtils.isEmpty(resp.data.loanPeriodType)) {
                periodType = 0;
            } else {
                periodType = Integer.parseInt(resp.data.loanPeriodType);
            }

            this.loanPeriodType = periodType;
            // the total, with any fraction dropped, becomes the base of the typed-amount limit
            this.maxAmount = (int)this.totalAmount;
            // presale requires isYuRe "1" and a positive start timestamp. Example: isYuRe "1" with
            // a timestamp of 5000 starts a 5-second countdown; isYuRe "1" with 0 takes the open or
            // closed path below
            if("1".equals(resp.data.isYuRe) && Long.valueOf(resp.data.investStartTimeStamp).longValue() > 0L) {
                this.investButton.setBackgroundColor(this.getResources().getColor(com.mibevia.R.color.text4_b_home));
                this.investButton.setText("敬请期待");
                this.investButton.setEnabled(false);
                this.endTimeTitleText.setText("预计结束时间");
                this.buttonColor = Color.parseColor("#55d1ff");
                this.availableMoneyText.setTextColor(this.getResources().getColor(com.mibevia.R.color.black));
                this.remainingTimeText.setVisibility(8);
                this.presaleTimeLayout.setVisibility(0);
                this.headerLayout.setVisibility(View.VISIBLE);
                // removing before posting keeps repeated loads from running two countdown chains;
                // the seed assigned two lines down is in place before the first tick, which runs a
                // second later
                this.handler.removeCallbacks(this.countdownRunnable);
                this.handler.postDelayed(this.countdownRunnable, 1000L);
                this.countdownMillis = Long.valueOf(resp.data.investStartTimeStamp).longValue();
            } else {
                this.presaleTimeLayout.setVisibility(8);
                this.remainingTimeText.setVisibility(0);
                this.buttonColor = Color.parseColor("#ffe8c0");
                this.availableMoneyText.setTextColor(this.getResources().getColor(com.mibevia.R.color.tv_text));
                // statuses 6, 4, 7 and 9 lock the button with the full, failed, repaying and
                // completed labels; any other status opens it
                if(resp.data.status == 6) {
                    this.investButton.setClickable(false);
                    this.investButton.setEnabled(false);
                    this.investButton.setBackgroundColor(this.getResources().getColor(com.mibevia.R.color.btn_bg));
                    this.investButton.setText("已满标");
                    this.endTimeTitleText.setText("项目结束时间");
                } else if(resp.data.status == 4) {
                    this.investButton.setClickable(false);
                    this.investButton.setEnabled(false);
                    this.investButton.setBackgroundColor(this.getResources().getColor(com.mibevia.R.color.btn_bg));
                    this.investButton.setText("已流标");
                    this.endTimeTitleText.setText("项目结束时间");
                } else if(resp.data.status == 7) {
                    this.investButton.setClickable(false);
                    this.investButton.setEnabled(false);
                    this.investButton.setBackgroundColor(this.getResources().getColor(com.mibevia.R.color.btn_bg));
                    this.investButton.setText("还款中");
                    this.endTimeTitleText.setText("项目结束时间");
                } else if(resp.data.status == 9) {
                    this.investButton.setClickable(false);
                    this.investButton.setEnabled(false);
                    this.investButton.setBackgroundColor(this.getResources().getColor(com.mibevia.R.color.btn_bg));
                    this.investButton.setText("已完成");
                    this.endTimeTitleText.setText("项目结束时间");
                } else {
                    this.investButton.setEnabled(true);
                    this.investButton.setBackgroundResource(com.mibevia.R.drawable.bt_invest_selector);
                    this.investButton.setText("立即抢投");
                    this.endTimeTitleText.setText("预计结束时间");
                    this.headerLayout.setVisibility(View.VISIBLE);
                }
            }

            // only period type 1 uses the day unit
            if(this.loanPeriodType == 1) {
                this.periodUnitText.setText("天");
            } else {
                this.periodUnitText.setText("个月");
            }

            // the flag is cleared before binding so that text set while the views are rebuilt
            // counts as ruler-driven until onTextChanged sets it again
            this.isTextInput = false;
            this.bindBorrowViews();
            // the bundle built here is not kept; invest actions build a new one from the current
            // input
            this.buildInvestBundle();
            this.showDetailFragment();
            // asks for an income estimate at once for whatever amount the bind has left in the
            // field
            this.messageHandler.sendEmptyMessage(2);
        }

    }

    /**
     * plan counterpart of requestBorrowInfo, sent to the plan endpoint with the id as borrowSetId
     */
    public void requestBorrowSetInfo() {
        LoadingHelper.showLoading(this);
        WorryFreeFinanceDetailReq request = new WorryFreeFinanceDetailReq();
        request.borrowSetId = this.borrowId;
        this.addSubscription(com.mibevia.reactive.net.api.ApiClient.getService().findBorrowSetInfo(RequestBuilder.build(request, "/appBorrowSet/findBorrowSetInfo.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onBorrowSetLoaded, this::ignoreError));
    }

    /**
     * same handling as the other error callbacks: dismiss the loading indicator and show the
     * no-network toast
     */
    final void ignoreError(Throwable error) {
        LoadingHelper.dismissLoading();
        this.showNoNetWorkToast();
    }

    /**
     * result must equal "1" exactly here; when data is null the fields keep their previous values,
     * but the views are still rebound and the income is requested again
     */
    void onBorrowSetLoaded(WorryfreeFinanceDetailResp resp) {
        LoadingHelper.dismissLoading();
        if(resp != null) {
            if(resp.result.equals("1")) {
                if(resp.data != null) {
                    this.projectTitle = resp.data.borrowSetName;
                    this.repaymentType = resp.data.repaymentType;
                    this.annualRate = resp.data.annualRate;
                    this.loanPeriod = resp.data.loanPeriod;
                    this.totalAmount = resp.data.planAmount;
                    this.minInvestAmount = (int)resp.data.minAmount;
                    this.endTimeAlt = resp.data.endTime;
                    this.startTime = resp.data.startTime;
                    this.investedAmount = resp.data.investedAmount;
                    this.investPercent = resp.data.investPercentInt;
                    // plans always count as non-depository; bindBorrowViews still takes their end
                    // time from endTimeAlt because the type-3 branch comes first
                    this.depositoryFlag = "0";
                    this.maxAmount = (int)this.totalAmount;
                    // a zero start timestamp means no presale; unlike projects, no isYuRe flag is
                    // checked, so any non-zero value starts the countdown
                    if(0L == Long.valueOf(resp.data.startTimeStamp).longValue()) {
                        this.presaleTimeLayout.setVisibility(8);
                        this.remainingTimeText.setVisibility(0);
                        this.buttonColor = Color.parseColor("#ffe8c0");
                        this.availableMoneyText.setTextColor(this.getResources().getColor(com.mibevia.R.color.tv_text));
                        if(resp.data.status == 6) {
                            this.investButton.setClickable(false);
                            this.investButton.setEnabled(false);
                            this.investButton.setBackgroundColor(this.getResources().getColor(com.mibevia.R.color.btn_bg));
                            this.investButton.setText("已满标");
                            this.endTimeTitleText.setText("项目结束时间");
                        } else if(resp.data.status == 4) {
                            this.investButton.setClickable(false);
                            this.investButton.setEnabled(false);
                            this.investButton.setBackgroundColor(this.getResources().getColor(com.mibevia.R.color.btn_bg));
                            this.investButton.setText("已流标");
                            this.endTimeTitleText.setText("项目结束时间");
                        } else if(resp.data.status == 7) {
                            this.investButton.setClickable(false);
                            this.investButton.setEnabled(false);
                            this.investButton.setBackgroundColor(this.getResources().getColor(com.mibevia.R.color.btn_bg));
                            this.investButton.setText("还款中");
                            this.endTimeTitleText.setText("项目结束时间");
                        } else if(resp.data.status == 9) {
                            this.investButton.setClickable(false);
                            this.investButton.setEnabled(false);
                            this.investButton.setBackgroundColor(this.getResources().getColor(com.mibevia.R.color.btn_bg));
                            this.investButton.setText("已完成");
                            this.endTimeTitleText.setText("项目结束时间");
                        } else {
                            this.investButton.setEnabled(true);
                            this.investButton.setBackgroundResource(com.mibevia.R.drawable.bt_invest_selector);
                            this.investButton.setText("立即抢投");
                            this.endTimeTitleText.setText("预计结束时间");
                            this.headerLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        this.investButton.setBackgroundColor(this.getResources().getColor(com.mibevia.R.color.text4_b_home));
                        this.investButton.setText("敬请期待");
                        this.investButton.setEnabled(false);
                        this.endTimeTitleText.setText("预计结束时间");
                        this.buttonColor = Color.parseColor("#55d1ff");
                        this.availableMoneyText.setTextColor(this.getResources().getColor(com.mibevia.R.color.black));
                        this.remainingTimeText.setVisibility(8);
                        this.presaleTimeLayout.setVisibility(0);
                        this.headerLayout.setVisibility(View.VISIBLE);
                        this.handler.removeCallbacks(this.countdownRunnable);
                        this.handler.postDelayed(this.countdownRunnable, 1000L);
                        this.countdownMillis = Long.valueOf(resp.data.startTimeStamp).longValue();
                    }
                }

                this.isTextInput = false;
                this.bindBorrowViews();
                this.buildInvestBundle();
                this.showDetailFragment();
                this.messageHandler.sendEmptyMessage(2);
            }
        }

    }

    /**
     * status check run when invest is pressed for a non-plan project; the loading indicator is
     * dismissed by either handler
     */
    public void requestBorrowStatus() {
        LoadingHelper.showLoading(this);
        CheckBorrowStatusReq request = new CheckBorrowStatusReq();
        request.borrowId = this.borrowId;
        this.addSubscription(com.mibevia.reactive.net.api.ApiClient.getService().checkBorrowStatus(RequestBuilder.build(request, "/borrow/checkBorrowStatus.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onBorrowStatusLoaded, this::onBorrowSetStatusError));
    }

    final void onBorrowSetStatusError(Throwable error) {
        LoadingHelper.dismissLoading();
        this.showNoNetWorkToast();
    }

    /**
     * investFlag 1 continues the invest flow; investFlag 0 with status 4 or 6 shows a dialog; any
     * other combination only dismisses the loading indicator
     */
    void onBorrowStatusLoaded(CheckBorrowStatusResp resp) {
        LoadingHelper.dismissLoading();
        if(resp != null && resp.result.equals("1") && resp.data != null) {
            this.investFlag = resp.data.investFlag;
            this.status = resp.data.status;
            if(this.investFlag == 1) {
                // depository projects check the account card next, and the others check the user's
                // eligibility
                if("1".equals(this.depositoryFlag)) {
                    this.requestAccountCard();
                } else {
                    this.checkUserInvestActivity();
                }
            } else if(this.investFlag == 0) {
                if(this.status == 4) {
                    // onPrimaryClick closes the screen and returns borrowType as the result code;
                    // onSecondaryClick keeps the screen open and locks the button with the failed
                    // label and colours
                    DialogUtils.showCustomButtonDialog(this, "抱歉，此项目流标了", "知道了", "查看其它项目", new DialogUtils.DialogClickListener() {
                        @Override
                        public void onPrimaryClick(Dialog dialog, View view) {
                            dialog.dismiss();
                            BidDetailActivity.this.setResult(Integer.valueOf(BidDetailActivity.this.borrowType).intValue());
                            BidDetailActivity.this.finish();
                        }

                        @Override
                        public void onSecondaryClick(Dialog dialog, View view) {
                            super.onSecondaryClick(dialog, view);
                            dialog.dismiss();
                            BidDetailActivity.this.investButton.setClickable(false);
                            BidDetailActivity.this.investButton.setEnabled(false);
                            BidDetailActivity.this.investButton.setBackgroundColor(BidDetailActivity.this.getResources().getColor(com.mibevia.R.color.btn_bg));
                            BidDetailActivity.this.investButton.setText("已流标");
                            BidDetailActivity.this.buttonColor = Color.parseColor("#ffe8c0");
                            BidDetailActivity.this.availableMoneyText.setTextColor(BidDetailActivity.this.getResources().getColor(com.mibevia.R.color.tv_text));
                            BidDetailActivity.this.endTimeTitleText.setText("项目结束时间");
                        }
                    });
                } else if(this.status == 6) {
                    // same two outcomes as the failed-project dialog, with the full label and text
                    DialogUtils.showCustomButtonDialog(this, "手慢一步，已满标", "知道了", "查看其它项目", new DialogUtils.DialogClickListener() {
                        @Override
                        public void onPrimaryClick(Dialog dialog, View view) {
                            dialog.dismiss();
                            BidDetailActivity.this.setResult(Integer.valueOf(BidDetailActivity.this.borrowType).intValue());
                            BidDetailActivity.this.finish();
                        }

                        @Override
                        public void onSecondaryClick(Dialog dialog, View view) {
                            super.onSecondaryClick(dialog, view);
                            dialog.dismiss();
                            BidDetailActivity.this.investButton.setClickable(false);
                            BidDetailActivity.this.investButton.setEnabled(false);
                            BidDetailActivity.this.investButton.setBackgroundColor(BidDetailActivity.this.getResources().getColor(com.mibevia.R.color.btn_bg));
                            BidDetailActivity.this.investButton.setText("已满标");
                            BidDetailActivity.this.buttonColor = Color.parseColor("#ffe8c0");
                            BidDetailActivity.this.availableMoneyText.setTextColor(BidDetailActivity.this.getResources().getColor(com.mibevia.R.color.tv_text));
                            BidDetailActivity.this.endTimeTitleText.setText("项目结束时间");
                        }
                    });
                }
            }

        }
    }

    /**
     * plan counterpart of requestBorrowStatus, sent to the plan endpoint with the id as
     * borrowSetId
     */
    public void requestBorrowSetStatus() {
        LoadingHelper.showLoading(this);
        CheckBorrowSetStatusReq request = new CheckBorrowSetStatusReq();
        request.borrowSetId = this.borrowId;
        this.addSubscription(com.mibevia.reactive.net.api.ApiClient.getService().checkBorrowSetStatus(RequestBuilder.build(request, "/appBorrowSet/checkBorrowSetStatus.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onBorrowSetStatusLoaded, this::onBorrowSetError));
    }

    final void onBorrowSetError(Throwable error) {
        LoadingHelper.dismissLoading();
        this.showNoNetWorkToast();
    }

    /**
     * same routing as onBorrowStatusLoaded, except that the non-depository path goes straight to
     * requestAuthInfo without the eligibility check
     */
    void onBorrowSetStatusLoaded(CheckBorrowSetStatusResp resp) {
        LoadingHelper.dismissLoading();
        if(resp != null && resp.result.equals("1") && resp.data != null) {
            this.investFlag = resp.data.investFlag;
            this.status = resp.data.status;
            if(this.investFlag == 1) {
                if("1".equals(this.depositoryFlag)) {
                    this.requestAccountCard();
                } else {
                    this.requestAuthInfo();
                }
            } else if(this.investFlag == 0) {
                if(this.status == 4) {
                    DialogUtils.showCustomButtonDialog(this, "抱歉，此项目流标了", "知道了", "查看其它项目", new DialogUtils.DialogClickListener() {
                        @Override
                        public void onPrimaryClick(Dialog dialog, View view) {
                            dialog.dismiss();
                            BidDetailActivity.this.setResult(Integer.valueOf(BidDetailActivity.this.borrowType).intValue());
                            BidDetailActivity.this.finish();
                        }

                        @Override
                        public void onSecondaryClick(Dialog dialog, View view) {
                            super.onSecondaryClick(dialog, view);
                            dialog.dismiss();
                            BidDetailActivity.this.investButton.setClickable(false);
                            BidDetailActivity.this.investButton.setEnabled(false);
                            BidDetailActivity.this.investButton.setBackgroundColor(BidDetailActivity.this.getResources().getColor(com.mibevia.R.color.btn_bg));
                            BidDetailActivity.this.investButton.setText("已流标");
                            BidDetailActivity.this.buttonColor = Color.parseColor("#ffe8c0");
                            BidDetailActivity.this.availableMoneyText.setTextColor(BidDetailActivity.this.getResources().getColor(com.mibevia.R.color.tv_text));
                            BidDetailActivity.this.endTimeTitleText.setText("项目结束时间");
                        }
                    });
                } else if(this.status == 6) {
                    DialogUtils.showCustomButtonDialog(this, "手慢一步，已满标", "知道了", "查看其它项目", new DialogUtils.DialogClickListener() {
                        @Override
                        public void onPrimaryClick(Dialog dialog, View view) {
                            dialog.dismiss();
                            BidDetailActivity.this.setResult(Integer.valueOf(BidDetailActivity.this.borrowType).intValue());
                            BidDetailActivity.this.finish();
                        }

                        @Override
                        public void onSecondaryClick(Dialog dialog, View view) {
                            super.onSecondaryClick(dialog, view);
                            dialog.dismiss();
                            BidDetailActivity.this.investButton.setClickable(false);
                            BidDetailActivity.this.investButton.setEnabled(false);
                            BidDetailActivity.this.investButton.setBackgroundColor(BidDetailActivity.this.getResources().getColor(com.mibevia.R.color.btn_bg));
                            BidDetailActivity.this.investButton.setText("已满标");
                            BidDetailActivity.this.buttonColor = Color.parseColor("#ffe8c0");
                            BidDetailActivity.this.availableMoneyText.setTextColor(BidDetailActivity.this.getResources().getColor(com.mibevia.R.color.tv_text));
                            BidDetailActivity.this.endTimeTitleText.setText("项目结束时间");
                        }
                    });
                }
            }

        }
    }

    /**
     * sends the amount with the current rate, period, repayment type and period type; an empty
     * amount is sent as "0"
     */
    private void requestRespectIncome(String amount) {
        String requestAmount;
        if(StringUtils.isEmpty(amount)) {
            requestAmount = "0";
        } else {
            requestAmount = amount;
        }

        RespectIncomeReq request = new RespectIncomeReq();
        request.amount = requestAmount;
        request.annuRate = this.annualRate;
        request.month = this.loanPeriod;
        request.repaymentType = this.repaymentType;
        request.loanPeriodType = this.loanPeriodType;
        // no loading indicator, because this runs while the user types; the call is made on a new
        // thread and the result is handled on the main thread
        this.addSubscription(com.mibevia.reactive.net.api.ApiClient.getService().getRespectIncome(RequestBuilder.build(request, "/invest/getRespectIncome.mxd")).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onRespectIncomeLoaded, BidDetailActivity::ignoreIncomeError));
    }

    /**
     * an estimate of exactly 0 shows "0", any other value is formatted to two decimals; a response
     * whose result is not "1" leaves the previous estimate shown
     */
    void onRespectIncomeLoaded(GetRespectIncomeResp resp) {
        if(resp != null && resp.result.equalsIgnoreCase("1")) {
            if(0.0D == resp.data) {
                this.incomeText.setText("0");
            } else {
                this.incomeText.setText("" + FormatUtils.formatDecimal(resp.data, 2));
            }
        }

    }

    /**
     * errors are dropped on purpose of keeping the last estimate on screen
     */
    static void ignoreIncomeError(Throwable error) {
    }

    /**
     * fills every label from the fields, ends the pull-to-refresh animation, then rebuilds the
     * ruler and the wave; both response handlers call it after storing their data
     */
    private void bindBorrowViews() {
        this.projectNameText.setText(this.projectTitle);
        if(this.borrowType == 1) {
            // type 1 shows the own rate at two decimals followed by "+" and the extra rate, so own
            // rate 8 and extra rate 2 end in "+2"
            this.expectedReturnText.setText(FormatUtils.formatDecimal((double)this.ownRate, 2) + "+" + this.extraRate);
        } else {
            this.expectedReturnText.setText(FormatUtils.formatRate(this.annualRate));
        }

        this.investPeriodText.setText(this.loanPeriod + "");
        // the open amount, total minus invested, formatted by formatInvestAmount
        this.availableMoneyText.setText(this.formatInvestAmount(this.totalAmount - this.investedAmount));
        this.totalMoneyText.setText("" + (int)this.totalAmount);
        this.investMoneyText.setText(this.minInvestAmount + "元");
        // the end-time source is chosen in order: plans use endTimeAlt, non-plans with
        // depositoryFlag "0" use endTime, all others use endTimeAlt; an empty string leaves the
        // label unchanged
        if(this.borrowType == 3) {
            if(!"".equals(this.endTimeAlt)) {
                this.endTimeText.setText(DateFormatUtils.formatDate(Long.valueOf(this.endTimeAlt).longValue()));
            }
        } else if("0".equals(this.depositoryFlag)) {
            if(!"".equals(this.endTime)) {
                this.endTimeText.setText(DateFormatUtils.formatDate(Long.valueOf(this.endTime).longValue()));
            }
        } else if(!"".equals(this.endTimeAlt)) {
            this.endTimeText.setText(DateFormatUtils.formatDate(Long.valueOf(this.endTimeAlt).longValue()));
        }

        this.beginTimeText.setText(DateFormatUtils.formatDate(Long.valueOf(this.startTime).longValue()));
        // repayment types other than 0, 1 and 2 leave the label as it was
        if(this.repaymentType == 0) {
            this.repaymentWayText.setText("按月等额本息还款");
        } else if(this.repaymentType == 1) {
            this.repaymentWayText.setText("按月付息到期还本");
        } else if(this.repaymentType == 2) {
            this.repaymentWayText.setText("到期还本付息");
        }

        // stops the pull-to-refresh spinner once the data is bound
        this.refreshScrollView.onRefreshComplete();
        this.initRulerAndInput();
        this.updateProgress();
    }

    /**
     * whole amounts are shown without decimals, for example 12345.0 gives "12345"; an amount with
     * a fraction is shown at two decimals, and that value is read again from totalAmount -
     * investedAmount, the same difference its only caller passes
     */
    private String formatInvestAmount(double amount) {
        return amount - (double)((long)amount) > 0.0D?"" + FormatUtils.formatDecimal(this.totalAmount - this.investedAmount, 2):"" + (long)amount;
    }

    /**
     * plans accept decimal amounts, input type 8194 being the number class with the decimal flag;
     * other projects accept digits only, type 2; then the matching request is sent
     */
    public void loadData() {
        if(this.borrowType == 3) {
            this.amountEdit.setInputType(8194);
            this.requestBorrowSetInfo();
        } else {
            this.amountEdit.setInputType(2);
            this.requestBorrowInfo();
        }

    }

    /**
     * order of checks: empty amount, amount below the minimum, login, then the status request that
     * starts the server chain
     */
    @OnClick(com.mibevia.R.id.bt_invest)
    public void onClick(View view) {
        switch(view.getId()) {
            case com.mibevia.R.id.bt_invest:
                // later reloads, such as the one on resume, then keep the user's amount instead of
                // preselecting one again
                this.isBefore = 0;
                double amount = FormatUtils.parseDouble(this.amountEdit.getText(), -1);
                // -1 is the parse default, so an empty or unparsable field asks for an amount when
                // logged in and opens the login screen otherwise
                if(amount == -1.0D) {
                    if(this.app.isLogin()) {
                        LoadingHelper.showMessage(this, "投资金额不能为空哦~");
                    } else {
                        this.startActivity(LoginActivity.class);
                    }

                    return;
                } else if(amount < (double)this.minInvestAmount) {
                    LoadingHelper.showMessage(this, "起投金额为" + this.minInvestAmount + "元哦~");
                    return;
                } else {
                    // analytics point sent only once the amount has passed both checks
                    this.notePointUmeng("bx_01_04_01_01");
                    if(this.app.isLogin()) {
                        if(this.borrowType == 3) {
                            this.requestBorrowSetStatus();
                        } else {
                            this.requestBorrowStatus();
                        }
                    } else {
                        this.startActivity(LoginActivity.class);
                    }

                    return;
                }
            default:
        }
    }

    /**
     * depository account request; there is no loading indicator, and a failure only shows the
     * no-network toast
     */
    private void requestAccountCard() {
        DepositAccountInfoReq request = new DepositAccountInfoReq();
        request.userId = this.app.getLoginUserId();
        this.addSubscription(com.mibevia.reactive.net.api.ApiClient.getService().findAccountCartMsg(RequestBuilder.build(request, "/app/accountCard/findAccountCartMsg.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onAccountCardLoaded, this::onAccountCardError));
    }

    final void onAccountCardError(Throwable error) {
        this.showNoNetWorkToast();
    }

    /**
     * stores the account flags only when both the outer and inner results are "1"; the readiness
     * check below runs in any case and uses whatever flags are stored at that moment
     */
    void onAccountCardLoaded(DepositAccountInfoResp resp) {
        if(resp != null && "1".equalsIgnoreCase(resp.result) && resp.data != null && "1".equalsIgnoreCase(resp.data.result)) {
            // saves the user type in global app state for other screens to read
            AppState.userType = resp.data.userType;
            this.isOpenedAccount = resp.data.isOpenedAccount;
            this.isOnCard = resp.data.isOnCard;
            this.isTransPwd = resp.data.isTransPwd;
        }

        if(this.checkAccountReady()) {
            ComplianceChecker checker = new ComplianceChecker();
            // the check is given startInvestDeposit to continue with and showScoreQueryFailed for
            // the failure case
            checker.check(this, false, this::startInvestDeposit, this::showScoreQueryFailed);
        }

    }

    /**
     * depository projects go to the deposit invest screen with a fresh bundle built from the
     * current input
     */
    final void startInvestDeposit() {
        Bundle bundle = this.buildInvestBundle();
        this.startActivity(InvestDepositActivity.class, bundle);
    }

    final void showScoreQueryFailed() {
        this.showShortToast("查询评分失败");
    }

    /**
     * collects the project fields and the amount typed in the field for the invest screens
     */
    @NonNull
    final Bundle buildInvestBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("borrowType", this.borrowTypeName);
        // the numeric type is read again from the intent rather than from the field
        bundle.putInt("realBorrowType", this.getIntent().getIntExtra("borrowType", -1));
        bundle.putInt("initAmount", this.minInvestAmount);
        bundle.putInt("multipleAmount", this.multipleAmount);
        bundle.putInt("borrowId", this.borrowId);
        bundle.putDouble("annualRate", this.annualRate);
        bundle.putDouble("amount", this.totalAmount);
        bundle.putDouble("investAccount", this.investedAmount);
        bundle.putInt("loanPeriodType", this.loanPeriodType);
        bundle.putInt("repaymentType", this.repaymentType);
        bundle.putInt("loanPeriod", this.loanPeriod);
        // 1 marks a plan and 0 any other type
        if(this.borrowType == 3) {
            bundle.putInt("isSpecialBorrow", 1);
        } else {
            bundle.putInt("isSpecialBorrow", 0);
        }

        bundle.putString("depositoryFlag", this.depositoryFlag);
        double amount = FormatUtils.parseDouble(this.amountEdit.getText(), -1);
        // the amount is capped at what is still open. Example: 5000 open with 8000 typed sends
        // 5000; an empty field sends -1, which is below any non-negative open amount and so is
        // passed as it is
        if(amount > this.totalAmount - this.investedAmount) {
            bundle.putDouble("investAmount", this.totalAmount - this.investedAmount);
        } else {
            bundle.putDouble("investAmount", amount);
        }

        return bundle;
    }

    /**
     * checks in order: account opened, card bound, transaction password set; the first flag equal
     * to "0", ignoring case, shows its dialog and returns false, and only when none is "0" does it
     * return true
     */
    private boolean checkAccountReady() {
        if("0".equalsIgnoreCase(this.isOpenedAccount)) {
            DialogUtils.showConfirmWithSubtitle(this, "请先进行开户", "立即开户", true, new DialogUtils.DialogClickListener() {
                @Override
                public void onPrimaryClick(Dialog dialog, View view) {
                    BidDetailActivity.this.startActivity(DepositAppRegistAuthActivity.class);
                }
            });
            return false;
        } else if("0".equalsIgnoreCase(this.isOnCard)) {
            DialogUtils.showConfirmWithSubtitle(this, "请先完成绑卡", "立即绑卡", true, new DialogUtils.DialogClickListener() {
                @Override
                public void onPrimaryClick(Dialog dialog, View view) {
                    BidDetailActivity.this.startActivity(JxBoundCardActivity.class);
                }
            });
            return false;
        } else if("0".equalsIgnoreCase(this.isTransPwd)) {
            DialogUtils.showConfirmWithSubtitle(this, "请先设置存管账户交易密码", "立即设置", true, new DialogUtils.DialogClickListener() {
                @Override
                public void onPrimaryClick(Dialog dialog, View view) {
                    Bundle bundle = new Bundle();
                    // the password screen is given source 4
                    bundle.putInt("source", 4);
                    BidDetailActivity.this.startActivity(JxPwdAuthActivity.class, bundle);
                }
            });
            return false;
        } else {
            return true;
        }
    }

    /**
     * identity check through the older callback client; only data status "9" continues, any other
     * status shows the real-name dialog, and null data does nothing
     */
    private void requestAuthInfo() {
        AuthInfoReq request = new AuthInfoReq();
        request.userId = this.app.getLoginUserId();
        request.authTypeId = "2";
        ApiClient.getInstance().findAuthInfo(request, new JsonResponseCallback<AuthInfoResp>(AuthInfoResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, AuthInfoResp resp) {
                LoadingHelper.dismissLoading();
                if(resp.data != null) {
                    if("9".equals(resp.data.status)) {
                        // the logged-in id is compared with the project owner; a match shows a
                        // toast and stops the flow
                        if(BidDetailActivity.this.app.getLoginUserId().equals(BidDetailActivity.this.ownerUserId)) {
                            BidDetailActivity.this.showShortToast("不能投自已的标");
                        } else {
                            ComplianceChecker checker = new ComplianceChecker();
                            // the compliance check continues with startInvestActivity below or
                            // shows the score failure toast
                            checker.check(BidDetailActivity.this, false, this::startInvestActivity, this::showScoreQueryFailed);
                        }
                    } else {
                        DialogUtils.showRealNameAuthDialog(BidDetailActivity.this.context, false, new Class[0]);
                    }
                }

            }

            // non-depository projects and plans open InvestActivity, while depository projects use
            // InvestDepositActivity in startInvestDeposit
            final void startInvestActivity() {
                BidDetailActivity.this.startActivity(InvestActivity.class, BidDetailActivity.this.buildInvestBundle());
            }

            final void showScoreQueryFailed() {
                BidDetailActivity.this.showShortToast("查询评分失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                LoadingHelper.dismissLoading();
                BidDetailActivity.this.showNoNetWorkToast();
            }
        });
    }

    /**
     * eligibility check for non-depository projects, with the user id added to the query string
     */
    private void checkUserInvestActivity() {
        String url = "/borrow/checkUserInvestActivityBorrow.mxd?userId=" + this.app.getLoginUserId();
        ApiClient.getInstance().checkUserInvest(url, new JsonResponseCallback<CheckUserInvestResp>(CheckUserInvestResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, CheckUserInvestResp resp) {
                // a null response or null data stops the flow without any message
                if(resp != null && resp.data != null) {
                    // only newcomer projects, type 1, depend on the server's result; a result
                    // other than "1" shows the server message and stops, while other types always
                    // go on to authentication
                    if(BidDetailActivity.this.borrowType == 1) {
                        if("1".equals(resp.data.result)) {
                            BidDetailActivity.this.requestAuthInfo();
                        } else {
                            BidDetailActivity.this.showShortToast(resp.data.msg);
                        }
                    } else {
                        BidDetailActivity.this.requestAuthInfo();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                BidDetailActivity.this.showNoNetWorkToast();
            }
        });
    }

    /**
     * after the first resume, each return to this screen restarts the wave and reloads the
     * project, so screens opened from here are followed by fresh figures
     */
    protected void onResume() {
        super.onResume();
        if(!this.skipFirstResume) {
            if(this.waveAnimator != null) {
                this.waveAnimator.start();
            }

            this.loadData();
        } else {
            this.skipFirstResume = false;
        }

    }

    /**
     * stops the wave while the screen is not visible; onResume starts it again
     */
    protected void onPause() {
        super.onPause();
        if(this.waveAnimator != null) {
            this.waveAnimator.stop();
        }

    }

    /**
     * a pull from the top reloads the same way the first load does
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        this.loadData();
    }

    // pulling up far enough while already at the bottom opens the project detail panel
    private void initScrollListener() {
        // tracks one touch sequence at a time; the bottom test is content height minus viewport
        // height being at most scrollY, that is, the view is scrolled to its end
        this.refreshScrollView.getScrollView().setOnTouchListener(new View.OnTouchListener() {
            // raw screen Y of the press and of the last move; both are reset to 0 when the finger
            // lifts
            private float downY;
            private float lastY;
            // startedAtBottom needs the press to land while at the bottom; notMoved turns false as
            // soon as a move at the bottom goes down or stays level
            boolean startedAtBottom = false;
            boolean notMoved = true;

            public boolean onTouch(View view, MotionEvent event) {
                ScrollView scrollView = BidDetailActivity.this.refreshScrollView.getScrollView();
                // ACTION_DOWN at the bottom records where the pull starts
                if(event.getAction() == 0 && scrollView.getChildAt(0).getHeight() - scrollView.getHeight() <= scrollView.getScrollY()) {
                    this.startedAtBottom = true;
                    this.downY = event.getRawY();
                }

                // ACTION_MOVE while at the bottom: a lastY of 0 means this is the first move, so
                // tracking starts from the press point
                if(event.getAction() == 2 && scrollView.getChildAt(0).getHeight() - scrollView.getHeight() <= scrollView.getScrollY()) {
                    if(this.lastY == 0.0F) {
                        this.lastY = this.downY;
                    }

                    // upward moves are consumed, which keeps the scroll view from handling them,
                    // and the new position is recorded
                    if(event.getRawY() < this.lastY) {
                        this.lastY = event.getRawY();
                        return true;
                    }

                    this.lastY = event.getRawY();
                    this.notMoved = false;
                }

                if(event.getAction() == 1) {
                    // ACTION_UP opens the panel when the press started at the bottom, every move
                    // went up, and the total rise is above 100 dp. Example: at 3 px per dp the
                    // limit is 300 px, so a press at 1500 lifted at 1150 opens it and one lifted
                    // at 1200 does not
                    if(this.startedAtBottom && this.notMoved && this.downY - event.getRawY() > (float)ScreenUtil.dpToPx(BidDetailActivity.this.app, 100)) {
                        BidDetailActivity.this.showDetailPanel();
                        // keeps the view scrolled to the bottom under the opening panel
                        scrollView.scrollTo(0, scrollView.getChildAt(0).getHeight() - scrollView.getHeight());
                        this.notMoved = true;
                        this.startedAtBottom = false;
                        this.lastY = 0.0F;
                        this.downY = 0.0F;
                        return true;
                    }

                    // any other release resets the tracking for the next touch
                    this.notMoved = true;
                    this.startedAtBottom = false;
                    this.lastY = 0.0F;
                    this.downY = 0.0F;
                }

                return false;
            }
        });
    }

    /**
     * creates the controller once and gives it new arguments after every load, so the pages follow
     * the latest id, depository flag, type and period
     */
    private void showDetailFragment() {
        if(this.borrowDetailPager == null) {
            this.borrowDetailPager = new BidDetailTabController(this);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("borrowId", this.borrowId);
        bundle.putString("depositoryFlag", this.depositoryFlag);
        bundle.putInt("borrowType", this.borrowType);
        bundle.putInt("periods", this.loanPeriod);
        this.borrowDetailPager.loadArguments(bundle);
    }

    /**
     * without a loaded controller it only shows a toast; otherwise it slides both panels, restyles
     * the top bar and builds the pages once the slide ends
     */
    public void showDetailPanel() {
        if(this.borrowDetailPager == null) {
            this.showLongToast("未获取到标详情内容，请稍后");
        } else {
            this.setIsListenNetwork(false);
            this.topLineView.setVisibility(0);
            // the slide covers the screen height minus 48 dp, which leaves the top bar in place
            float distance = ScreenUtil.getScreenHeight(this.app) - ScreenUtil.dpToPx(this.app, 48);
            TranslateAnimation slideOut = new TranslateAnimation(0.0F, 0.0F, 0.0F, -distance);
            slideOut.setDuration(600L);
            TranslateAnimation slideIn = new TranslateAnimation(0.0F, 0.0F, distance, 0.0F);
            slideIn.setDuration(600L);
            this.financeInfoLayout.setVisibility(View.GONE);
            this.financeInfoLayout.startAnimation(slideOut);
            this.projectInfoView.setVisibility(View.VISIBLE);
            this.projectInfoView.startAnimation(slideIn);
            slideOut.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    // the pages are built only after the main panel has slid away
                    BidDetailActivity.this.borrowDetailPager.setupPages();
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            this.setTitleMiddleText("项目详情", new MiddleClickListener[0]).setTitleMiddleTextColor(Color.parseColor("#333333")).setTitleLeftDrawable(com.mibevia.R.drawable.back_dark_arrow);
            // fades the bar from blue to white over 600 ms, alongside the dark title and arrow set
            // above
            this.animateTopBarColor(Color.parseColor("#2877DA"), Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * undoes showDetailPanel: slides the main panel back down from above, hides the detail pages,
     * restores the type title with white text and arrow, and fades the bar back to blue
     */
    @Override
    public void onRefreshRequested() {
        this.isDetailShown = false;
        this.setIsListenNetwork(false);
        this.topLineView.setVisibility(8);
        // same distance as in showDetailPanel, so the two slides mirror each other
        float distance = ScreenUtil.getScreenHeight(this.app) - ScreenUtil.dpToPx(this.app, 48);
        TranslateAnimation slideOut = new TranslateAnimation(0.0F, 0.0F, 0.0F, distance);
        slideOut.setDuration(600L);
        TranslateAnimation slideIn = new TranslateAnimation(0.0F, 0.0F, -distance, 0.0F);
        slideIn.setDuration(600L);
        this.financeInfoLayout.setVisibility(View.VISIBLE);
        this.financeInfoLayout.startAnimation(slideIn);
        this.projectInfoView.setVisibility(View.GONE);
        this.projectInfoView.startAnimation(slideOut);
        // the title rules match setTopBarByType, with the white back arrow and text added back
        if(this.borrowType == 1) {
            this.setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true).setTitleMiddleText("新手标详情", new MiddleClickListener[0]).setTitleLeftDrawable(com.mibevia.R.drawable.nav_back_white).setTitleMiddleTextColor(Color.parseColor("#FFFFFF"));
        } else if(this.borrowType == 2) {
            this.setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true).setTitleMiddleText("优选标详情", new MiddleClickListener[0]).setTitleLeftDrawable(com.mibevia.R.drawable.nav_back_white).setTitleMiddleTextColor(Color.parseColor("#FFFFFF"));
        } else if(this.borrowType == 3) {
            this.setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true).setTitleMiddleText("无忧计划详情", new MiddleClickListener[0]).setTitleLeftDrawable(com.mibevia.R.drawable.nav_back_white).setTitleMiddleTextColor(Color.parseColor("#FFFFFF"));
        } else {
            this.setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true).setTitleMiddleText("投资详情", new MiddleClickListener[0]).setTitleLeftDrawable(com.mibevia.R.drawable.nav_back_white).setTitleMiddleTextColor(Color.parseColor("#FFFFFF"));
        }

        this.animateTopBarColor(Color.parseColor("#FFFFFF"), Color.parseColor("#2877DA"));
    }

    /**
     * blends each RGB channel linearly over 600 ms. Example: from #2877DA (40, 119, 218) to white,
     * the halfway point gives (147, 187, 236) after truncation
     */
    public void animateTopBarColor(int fromColor, int toColor) {
        final int startRed = Color.red(fromColor);
        final int startGreen = Color.green(fromColor);
        final int startBlue = Color.blue(fromColor);
        final int deltaRed = Color.red(toColor) - startRed;
        final int deltaGreen = Color.green(toColor) - startGreen;
        final int deltaBlue = Color.blue(toColor) - startBlue;
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        animator.setDuration(600L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = ((Float)valueAnimator.getAnimatedValue()).floatValue();
                int red = (int)((float)startRed + (float)deltaRed * fraction);
                int green = (int)((float)startGreen + (float)deltaGreen * fraction);
                int blue = (int)((float)startBlue + (float)deltaBlue * fraction);
                // Color.rgb gives an opaque colour, so any alpha in the inputs is dropped
                int rgb = Color.rgb(red, green, blue);
                BidDetailActivity.this.user_center_rl_title.setBackgroundColor(rgb);
            }
        });
        animator.start();
    }

    // hides the keyboard when a touch lands outside the focused EditText
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        // only ACTION_DOWN is checked, and the event is always passed on to super, so hiding the
        // keyboard never takes the touch away from its target
        if(event.getAction() == 0) {
            View currentFocus = this.getCurrentFocus();
            if(this.isTouchOutsideEditText(currentFocus, event)) {
                assert currentFocus != null;
                this.hideSoftInputFromToken(currentFocus.getWindowToken());
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * returns true only when the focused view is an EditText and the touch lies outside its
     * on-screen rectangle; a null or non-EditText focus gives false
     */
    private boolean isTouchOutsideEditText(View view, MotionEvent event) {
        boolean outside;
        if(view != null && view instanceof EditText) {
            int[] location = new int[]{0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // strict comparisons, so a touch exactly on an edge counts as outside
            if(event.getX() > (float)left && event.getX() < (float)right && event.getY() > (float)top && event.getY() < (float)bottom) {
                outside = false;
            } else {
                outside = true;
            }
        } else {
            outside = false;
        }

        return outside;
    }

    /**
     * "input_method" is the input method service, and flag 2 asks it to hide the keyboard unless
     * it was shown explicitly; a null token does nothing
     */
    private void hideSoftInputFromToken(IBinder windowToken) {
        // a null token means the view is not attached to a window, so there is nothing to hide
        if(windowToken != null) {
            ((InputMethodManager)this.getSystemService("input_method")).hideSoftInputFromWindow(windowToken, 2);
        }

    }
}
