/*
 * Shows the detail screen for a newcomer loan listing and starts an investment in it. In loadData
 * the id is read from the intent, then the listing rule text and the listing itself are requested
 * separately. Each response stores its values in fields and updates the views, so either response
 * may arrive first. Investing needs a login, an authentication status of "9", and then a separate
 * server check that the user may join the activity. After that, the stored listing values are
 * handed to the investment screen. The listing is loaded once, and resuming does not reload it.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.AppLog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingDialog;
import com.mibevia.app.beans.request.AuthInfoReq;
import com.mibevia.app.beans.response.AuthInfoResp;
import com.mibevia.app.beans.response.CheckUserInvestResp;
import com.mibevia.app.beans.response.FindBorrowInfoResp;
import com.mibevia.app.beans.response.FindBorrowRuleResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.reactive.activity.LoginActivity;
import com.app.mobile.base.util.FormatUtils;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

/**
 * 新手理财标详情界面
 */
public class NoviciateFinanceDetailActivity extends BaseMXActivity {
	@ViewInject(R.id.bt_invest)
	private Button investButton;
	@ViewInject(R.id.tv_title)
	private TextView titleText;//标题
	@ViewInject(R.id.tv_expected_revenue)
	private TextView expectedRevenueText;//预期收益
	@ViewInject(R.id.tv_investment_period)
	private TextView investmentPeriodText;//投资期限
	@ViewInject(R.id.tv_investment_amount)
	private TextView investmentAmountText;//投资金额
	@ViewInject(R.id.tv_aggregate_amount)
	private TextView aggregateAmountText;//标的总额
	@ViewInject(R.id.tv_repayment)
	private TextView repaymentText;//还款方式
	@ViewInject(R.id.tv_investment_balance)
	private TextView investmentBalanceText;//投资余额
	@ViewInject(R.id.tv_rule_content)
	private TextView ruleContentText;//标的规则
	@ViewInject(R.id.content)
	private LinearLayout contentLayout;//获取滚动布局的焦点，使进入界面不会滚动

	/**
	 * Set only by checkUserInvest, from a server result of "1". It stays false until that check
	 * has answered.
	 */
	private boolean canInvest;		//判断是否可以投标

	private int borrowId;			//标的id

	private String borrowTitle;		//标的标题
	private int repaymentType;		//还款方式
	private double annualRate;		//年利率
	private int loanPeriodType;		//期限类型
	private int loanPeriod;			//借款期限

	private double amount;			//标的总额
	private double investAccount;	//已投金额
	private String borrowerUserId;  //借款人ID
	private double sumIncome;		//合计收益
	private int initAmount;			//起投金额
	private String borrowType;  	//标的类型
	private int multipleAmount;

	private double itselfRate;		//自身年化利率
	private double additionalRate;	//额外奖励年化利率
	private String ruleContent;   	//规则
	@Override
	public int setLayoutResId() {
		return R.layout.activity_noviciate_finance_detail;
	}
	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar()
				.setTitleMiddleText("新手理财标");
		//获取滚动布局的焦点，使进入界面不会滚动
		contentLayout.setFocusable(true);
		contentLayout.setFocusableInTouchMode(true);
		contentLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Focus is requested on every touch, but false is returned so the touch still goes
				// through the layout's normal handling.
				contentLayout.requestFocus();
				return false;
			}
		});
	}

	@Override
	public void loadData() {
		// initBorrowId must come first because the info URL embeds borrowId. The rule and info
		// requests are then in flight together and can finish in either order.
		initBorrowId();
		loadBorrowRule();
		loadBorrowInfo();
	}

	@Override
	@OnClick(value = {R.id.iv_topbar_left,R.id.bt_invest})
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.iv_topbar_left:
				finish();
				break;
			case R.id.bt_invest://立即投资
				notePointUmeng("bx_05_01_01_01");
				if(app.isLogin()){
					//判断是否实名认证
					checkAuthAndInvest();
				}else {
					startActivity(LoginActivity.class);
				}
				break;
		}
	}

	/**
	 * The new Bundle is replaced at once by the intent extras. A missing borrowId reads as 0, and
	 * an intent with no extras gives a null bundle.
	 */
	public void initBorrowId() {
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		borrowId = bundle.getInt("borrowId");

		Map<String,String> conditionMap = new HashMap<>();
		conditionMap.put("borrow_id",""+borrowId);
		AppLog.logParams(conditionMap);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}


	//获取标的数据
	public void loadBorrowInfo() {//加载标的信息
		String url = "borrow/findBorrowInfo.mxd?borrowId="+borrowId;
		LoadingDialog.show(this);
		ApiClient.getInstance().findBorrowInfo(url, new JsonResponseCallback<FindBorrowInfoResp>(FindBorrowInfoResp.class) {
			@Override
			public void onSuccess(int StatusCode, Header[] headers, FindBorrowInfoResp data) {
				LoadingDialog.dismiss();
				if(data!=null){
					// Only a result of "1" stores the fields and redraws the screen. The dialog is
					// dismissed either way.
					if(data.result.equalsIgnoreCase("1")){
						borrowerUserId = data.data.user.id;//借款人ID
						borrowTitle = data.data.title;//标的标题
						repaymentType = data.data.repaymentType;//还款方式
						annualRate = data.data.annualRate;//年化利率
						loanPeriodType = com.app.mobile.base.util.StringUtils.toInt(data.data.loanPeriodType); //借款期限类型
						loanPeriod = data.data.loanPeriod; //借款期限
						amount = data.data.amount;  //标的金额
						investAccount = data.data.investAccount;//已投金额
						sumIncome =data.data.sumIncome;

						additionalRate = data.data.additionalRate; //额外奖励年化利率
						itselfRate = data.data.itselfRate;		   //自身年化利率
						borrowType = data.data.borrowType;
						initAmount = data.data.initAmount;
						multipleAmount = data.data.multipleAmount;
						// Statuses 6, 4, 7 and 9 disable the button with a state label. Every
						// other status enables it with the invest label.
						if(data.data.status == 6){
							investButton.setClickable(false);
							investButton.setEnabled(false);
							investButton.setText("已满标");
						}else if(data.data.status == 4){
							investButton.setClickable(false);
							investButton.setEnabled(false);
							investButton.setText("已流标");
						}else if(data.data.status == 7){
							investButton.setClickable(false);
							investButton.setEnabled(false);
							investButton.setText("还款中");
						}else if(data.data.status == 9){
							investButton.setClickable(false);
							investButton.setEnabled(false);
							investButton.setText("已完成");
						}else{
							investButton.setEnabled(true);
							investButton.setText("立即投资");
						}
						bindBorrowInfo();
					}
				}
			}

			@Override
			public void onFailure(int StatusCode, Header[] headers, String str, Throwable throwable) {
				LoadingDialog.dismiss();
				showNoNetWorkToast();
			}
		});
	}
	//将标的数据相应的填入控件中
	private void bindBorrowInfo(){
		titleText.setText(borrowTitle);
		// Both rates are formatted as received, with no scaling, and joined into one line: a
		// base-rate part followed by a reward-rate part.
		expectedRevenueText.setText(FormatUtils.format(itselfRate, 1)+"%年化收益+"+FormatUtils.format(additionalRate, 1)+"%年化奖励");
		investmentAmountText.setText(initAmount+"元");
		// Plain double concatenation keeps Java's default form, so 50000 shows as "50000.0元", and
		// a balance of 50000 minus 20000 shows as "30000.0元".
		aggregateAmountText.setText(amount+"元");
		investmentBalanceText.setText((amount-investAccount)+"元");

		if(repaymentType ==0){
			repaymentText.setText("按月等额本息还款");
		}else if(repaymentType ==1){
			repaymentText.setText("按月付息到期还本");
		}else if(repaymentType ==2){
			repaymentText.setText("到期还本付息");
		}

		if(loanPeriodType==0){
			investmentPeriodText.setText(loanPeriod+"个月");
		}else{
			investmentPeriodText.setText(loanPeriod+"天");
		}
		// Re-applied here because the rule request may have finished first. If it has not,
		// ruleContent is still null, and the rule callback fills the view later.
		ruleContentText.setText(ruleContent);
	}

	//获取标的规则
	private void loadBorrowRule() {//查询标的借款规则
		// The rule is always fetched for borrowType 2, whatever this listing's own borrowType
		// field holds.
		String url = "app/borrowRule/findBorrowRule.mxd?borrowType="+2;
		// No loading dialog is shown and failures are ignored, so a failed rule load leaves no
		// rule text on screen.
		ApiClient.getInstance().findBorrowRule(url,new JsonResponseCallback<FindBorrowRuleResp>(FindBorrowRuleResp.class){
			@Override
			public void onSuccess(int StatusCode, Header[] headers, FindBorrowRuleResp data) {
				if(data.data!=null) {
					if(data.result.equalsIgnoreCase("1")){
						ruleContent = data.data.ruleContent;
						ruleContentText.setText(ruleContent);
					}
				}
			}

			@Override
			public void onFailure(int StatusCode, Header[] headers, String str, Throwable throwable) {
			}
		});
	}
	/**
	 *验证用户是否可以参与投资活动
	 */
	private void checkUserInvest(){
		// Reached only after the authentication status is "9". The login user id goes into the
		// query string.
		String url = "borrow/checkUserInvestActivityBorrow.mxd?userId="+app.getLoginUserId();
		ApiClient.getInstance().checkUserInvest(url,new JsonResponseCallback<CheckUserInvestResp>(CheckUserInvestResp.class){
			@Override
			public void onSuccess(int StatusCode, Header[] headers, CheckUserInvestResp data) {
				if(data!=null && data.data!=null){
					// Any result other than "1", including null, denies the investment and shows
					// the activity notice instead.
					canInvest = "1".equals(data.data.result);
					if(!canInvest){
						showShortToast("仅限于活动期间实名认证用户参与，欢迎继续关注");
					}else {
						//判断是否为自己的标
						if (app.getLoginUserId().equals(borrowerUserId)) {
							showShortToast("不能投自已的标");
						} else {
							// The bundle is built from the fields the info load wrote, so it
							// carries whatever values that load last stored.
							Bundle bundle = new Bundle();
							bundle.putString("borrowType", borrowType);
							bundle.putInt("initAmount",initAmount);
							bundle.putInt("multipleAmount",multipleAmount);
							bundle.putInt("borrowId", borrowId);
							bundle.putDouble("annualRate", annualRate);
							bundle.putDouble("amount", amount);
							bundle.putDouble("investAccount", investAccount);
							bundle.putInt("loanPeriodType", loanPeriodType);
							bundle.putInt("repaymentType", repaymentType);
							bundle.putInt("loanPeriod", loanPeriod);
							startActivity(InvestActivity.class, bundle);
						}
					}
				}
			}

			@Override
			public void onFailure(int StatusCode, Header[] headers, String str, Throwable throwable) {
				showNoNetWorkToast();
			}
		});
	}
	/**
	 * Requests authentication type "2". Status "9" moves on to the activity eligibility check, any
	 * other status opens the real-name dialog, and a null data payload does nothing.
	 */
	private void checkAuthAndInvest() {
		AuthInfoReq authInfoReq = new AuthInfoReq();
		authInfoReq.userId = app.getLoginUserId();
		authInfoReq.authTypeId = "2";
		LoadingDialog.show(this);
		ApiClient.getInstance().findAuthInfo(authInfoReq, new JsonResponseCallback<AuthInfoResp>(AuthInfoResp.class) {
			@Override
			public void onSuccess(int StatusCode, Header[] headers, AuthInfoResp data) {
				LoadingDialog.dismiss();
				if(data.data !=null) {
					if(data.data.status.equals("9")){
						checkUserInvest();
						AppLog.debug("canInvest:"+canInvest);
					} else {
						DialogUtils.showRealNameAuthDialog(context, false);
					}
				}
			}
			@Override
			public void onFailure(int StatusCode, Header[] headers, String str, Throwable throwable) {
				LoadingDialog.dismiss();
				showNoNetWorkToast();
			}
		});
	}
}
