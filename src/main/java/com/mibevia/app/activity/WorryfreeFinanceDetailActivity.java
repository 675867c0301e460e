/*
 * Shows the details of one investment plan, identified by the int "borrowId" extra, and starts the
 * invest flow. Each onResume refetches the plan through findBorrowSetInfo, and the callback fills
 * the views. The callback also chooses between a countdown and the invest button, sets the button
 * state from the plan status, and keeps the rate, amounts, period and repayment values in fields.
 * Tapping invest requires login; checkAuthAndInvest then queries the user's auth record and passes
 * those stored fields to InvestActivity when the record allows investing. The two info items open
 * ProjectMessageActivity on tab 0 or tab 1.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.AuthInfoReq;
import com.mibevia.app.beans.request.WorryFreeFinanceDetailReq;
import com.mibevia.app.beans.response.AuthInfoResp;
import com.mibevia.app.beans.response.WorryfreeFinanceDetailResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.DialogUtils;
import com.app.mobile.base.util.AppLog;
import com.mibevia.app.view.ArcProgressView;
import com.mibevia.app.view.TimeCountDownLayout;
import com.mibevia.reactive.activity.LoginActivity;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.DateFormatUtils;
import com.app.mobile.base.util.FormatUtils;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 理财详情页
 *
 */
public class WorryfreeFinanceDetailActivity extends BaseMXActivity {
	/**
	 * This Bundle is reused across clicks, so keys put in by the info item, such as "url" and the
	 * descriptions, are still present when the record item is opened later.
	 */
	private Bundle extras = new Bundle();
	private int borrowId;

	@ViewInject(R.id.tv_annualRate)
	private TextView annualRateView;
	@ViewInject(R.id.tv_expectedIncome)
	private TextView expectedIncomeView;
	@ViewInject(R.id.tv_loanperiod)
	private TextView loanPeriodView;
	@ViewInject(R.id.tv_amount)
	private TextView amountView;
	@ViewInject(R.id.tv_time)
	private TextView timeView;
	@ViewInject(R.id.tv_used_amount)
	private TextView usedAmountView;
	@ViewInject(R.id.rl_arc)
	private RelativeLayout arcLayout;
	@ViewInject(R.id.tv_payment_method)
	private TextView paymentMethodView;
	@ViewInject(R.id.tv_title)
	private TextView titleView;
    @ViewInject(R.id.tv_can_amount_investment)
    private TextView investableAmountView;
	@ViewInject(R.id.bt_invest)
	private Button investButton;
	private ArcProgressView progressView;

	private String agreementPdfPath;
	private String planDesc;
	private String investLimitDesc;
	private String withDrawDesc;

	// 下列参数是投资详情页面 投资所用
	double annualRate;
	double planAmount;
	double investedAmount;
	int loanPeriodType;
	int repaymentType;
	int loanPeriod;
    double minAmount, multipleAmount;

	@ViewInject(R.id.hyj_ll_count_down)
	LinearLayout countDownLayout;
	@ViewInject(R.id.hyj_ll_container)
	TimeCountDownLayout countDownView;

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true)
				.setTitleMiddleText("理财详情");
		initBorrowId();
	}

	@Override
	public void loadData() {
	}

	@Override
	public int setLayoutResId() {
		return R.layout.activity_worryfree_finance_detail;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The detail is fetched on every resume rather than in loadData, so each return to this
		// screen reloads the amounts and status.
		loadDetail();
	}

	public void initBorrowId() {
		// Expects the activity to be launched with extras; getInt returns 0 when "borrowId" is
		// absent.
		Bundle bundle = getIntent().getExtras();
		borrowId = bundle.getInt("borrowId");
		Map<String, Object> map = new HashMap<>();
		map.put("borrow_id", "" + borrowId);
		AppLog.log(map);
	}

	public void loadDetail() {
		LoadingHelper.show(this);
		WorryFreeFinanceDetailReq req = new WorryFreeFinanceDetailReq();
		req.borrowSetId = borrowId;
		ApiClient.getInstance().findBorrowSetInfo(req,
				new JsonResponseCallback<WorryfreeFinanceDetailResp>(
						WorryfreeFinanceDetailResp.class) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							WorryfreeFinanceDetailResp resp) {
						LoadingHelper.dismiss();
						// Only result "1" with data updates the screen; any other response just
						// hides the loading indicator and leaves the old contents.
						if (resp != null && resp.result.equalsIgnoreCase("1")) {
							if (resp.data != null) {
								// A leaveToInvest of 0 means investing is open now. Any other
								// value is handed to the countdown, whose finish listener later
								// swaps in the invest button.
								if (0 == resp.data.leaveToInvest) {
									showInvestButtonOnly();
								} else {
									countDownLayout.setVisibility(View.VISIBLE);
									investButton.setVisibility(View.GONE);
									startCountDown(resp.data.leaveToInvest);
								}

								agreementPdfPath = resp.data.agreementPdfPath;
								planDesc = resp.data.planDesc;
								investLimitDesc = resp.data.investLimitDesc;
								withDrawDesc = resp.data.withDrawDesc;

								// 作为投资需要的参数
                                minAmount = resp.data.minAmount;
								multipleAmount = resp.data.multipleAmount;
								annualRate = resp.data.annualRate;
								planAmount = resp.data.planAmount;
								investedAmount = resp.data.investedAmount; // 已投金额
								loanPeriodType = resp.data.loanPeriodType;
								repaymentType = resp.data.repaymentType;
								loanPeriod = resp.data.loanPeriod;

								// 标题
								titleView.setText(resp.data.borrowSetName);
								// 投资期限
								loanPeriodView.setText(resp.data.loanPeriod
										+ "个月");
								// 预期收益
								expectedIncomeView.setText(resp.data.expectedIncome
										+ "");
								// 剩余金额
								usedAmountView.setText(FormatUtils.format(resp.data.residualAmount,
                                        2).toString() + "元");
                                // 起投金额
                                investableAmountView.setText((int) resp.data.minAmount + "元");
								// 利率
								annualRateView.setText(FormatUtils.format(
										resp.data.annualRate * 100, 1) + "%");

								// 项目总额
								String tempCash = new DecimalFormat(
										"###,###,###,##0")
										.format(resp.data.planAmount);
								// The pattern groups thousands and drops decimals, so 1234567.8
								// becomes "1,234,568" under DecimalFormat's default half-even
								// rounding.
								CharSequence cash = String.valueOf(tempCash);
								amountView.setText(cash + "");

								// 开始时间和结束时间
								String startString = resp.data.startTime
										== 0 ? "" : DateFormatUtils
										.formatDate(resp.data.startTime);
								// A start time of 0 and an empty end string both show as blank. A
								// non-empty end string is parsed with Long.valueOf before
								// formatting.
								String endString = resp.data.endTime.isEmpty() ? ""
										: DateFormatUtils.formatDate(Long
												.valueOf(resp.data.endTime));
								timeView.setText(startString + " 至 " + endString);
								// 还款方式
								if (resp.data.repaymentType == 0) {
									// Repayment types outside 0 to 2 leave the previous method
									// text in place.
									paymentMethodView.setText("按月等额本息还款");
								} else if (resp.data.repaymentType == 1) {
									paymentMethodView.setText("按月付息到期还本");
								} else if (resp.data.repaymentType == 2) {
									paymentMethodView.setText("到期还本付息");
								}
								// 状态
								if (resp.data.status == 6) {
									// Statuses 6, 7 and 9 disable the button with the btn_bg
									// background and a state label; every other status enables it
									// as "立即抢投".
									investButton.setClickable(false);
									investButton.setEnabled(false);
									investButton.setBackgroundColor(getResources()
											.getColor(R.color.btn_bg));
									investButton.setText("已满标");
								} else if (resp.data.status == 7) {
									investButton.setClickable(false);
									investButton.setEnabled(false);
									investButton.setBackgroundColor(getResources()
											.getColor(R.color.btn_bg));
									investButton.setText("还款中");
								} else if (resp.data.status == 9) {// 还款完成的也不能投资
									investButton.setClickable(false);
									investButton.setEnabled(false);
									investButton.setBackgroundColor(getResources()
											.getColor(R.color.btn_bg));
									investButton.setText("已完成");
								} else {
									investButton.setClickable(true);
									investButton.setEnabled(true);
									investButton.setBackgroundColor(getResources()
											.getColor(R.color.text4_b_home));
									investButton.setText("立即抢投");
								}
								// 创建圆形进度条
								arcLayout.removeAllViews();
                                // The layout is cleared first because this code runs on every
                                // resume; the new arc takes the integer percent from the response.
                                progressView = new ArcProgressView(context, resp.data.investPercentInt);
								arcLayout.addView(progressView);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String errorMsg, Throwable throwable) {
						LoadingHelper.dismiss();
						// Any request failure hides the loader and shows the no-network toast,
						// keeping the current contents.
						showNoNetWorkToast();
					}

				});
	}

	private void startCountDown(long leaveToInvest) {
		// Configures the countdown with type "hnw" and the remaining time from the response; when
		// it ends, showInvestButtonOnly runs.
		countDownView.setType("hnw").setRemainingTime(leaveToInvest)
				.setOnFinishListener(this::showInvestButtonOnly);
	}

	/**
	 * Hides the countdown and shows the invest button; it serves both a plan that is already open
	 * and the end of the countdown.
	 */
	final void showInvestButtonOnly() {
		countDownLayout.setVisibility(View.GONE);
		investButton.setVisibility(View.VISIBLE);
	}

	@Override
	@OnClick(value = { R.id.bt_invest, R.id.item_afd_base,
			R.id.item_afd_investment_record })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_invest:
			notePointUmeng("cp_01_03_01_01");
			// Users who are not logged in are sent to LoginActivity instead of the auth check.
			if (app.isLogin()) {
				checkAuthAndInvest();
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.item_afd_base:
			notePointUmeng("cp_01_01_01_01");
			extras.putInt("borrowId", borrowId);
			extras.putString("url", agreementPdfPath);
			// Index 0 opens the project info tab with the agreement path and descriptions; index 1
			// opens the investment record tab with only the borrow id added.
			extras.putInt("index", 0);
			extras.putString("investLimitDesc", investLimitDesc);
			extras.putString("withDrawDesc", withDrawDesc);
			extras.putString("planDesc", planDesc);
			startActivity(ProjectMessageActivity.class, extras);
			break;
		case R.id.item_afd_investment_record:
			notePointUmeng("cp_01_02_01_01");
			extras.putInt("borrowId", borrowId);
			extras.putInt("index", 1);
			startActivity(ProjectMessageActivity.class, extras);
			break;
		}

	}

	private void checkAuthAndInvest() {
		AuthInfoReq req = new AuthInfoReq();
		req.userId = app.getLoginUserId();
		// Queries auth type "2" for the logged-in user; the loading indicator covers the request
		// and is dismissed in both callbacks.
		req.authTypeId = "2";

		LoadingHelper.show(this);
		ApiClient.getInstance().findAuthInfo(req, new JsonResponseCallback<AuthInfoResp>(AuthInfoResp.class) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					AuthInfoResp resp) {
				LoadingHelper.dismiss();
				// A response without data does nothing beyond hiding the loader.
				if (resp.data != null) {
					if (resp.data.status.equals("9")) {//可以投资
                        Bundle bundle = new Bundle();
						bundle.putInt("borrowId", borrowId);
						// "amount" carries the plan total and "investAccount" carries the amount
						// already invested; isSpecialBorrow is always 1 from this screen.
						bundle.putDouble("annualRate", annualRate);
						bundle.putDouble("amount", planAmount);
						bundle.putDouble("investAccount", investedAmount);
						bundle.putInt("loanPeriodType", loanPeriodType);
						bundle.putInt("repaymentType", repaymentType);
						bundle.putInt("loanPeriod", loanPeriod);
						bundle.putInt("isSpecialBorrow", 1);
						startActivity(InvestActivity.class, bundle);
					} else {
						// Any other status opens the real-name auth dialog instead of the invest
						// screen.
						DialogUtils.showRealNameAuthDialog(context, false);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String errorMsg, Throwable throwable) {
				LoadingHelper.dismiss();
				showNoNetWorkToast();
			}
		});
	}
}
