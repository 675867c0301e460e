/*
 * Shows one loan listing's detail screen for investors. The listing id comes from the launching
 * intent's extras. Every resume fetches the listing from the server, copies its fields into this
 * activity, and sets the invest button's label and enabled state from the listing status. It then
 * renders the text, the guarantee icons and a progress arc from those fields. Three rows open a
 * shared info screen with an index of 0 to 2. The invest button goes through login, a real-name
 * authentication lookup and a self-investment check before it opens the investment screen with the
 * stored listing values.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.FormatUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingDialog;
import com.mibevia.app.beans.request.AuthInfoReq;
import com.mibevia.app.beans.response.AuthInfoResp;
import com.mibevia.app.beans.response.FinanceDetail;
import com.mibevia.app.beans.response.FindBorrowInfoResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.DialogUtils;
import com.app.mobile.base.util.AppLog;
import com.mibevia.app.view.ArcProgressView;
import com.mibevia.reactive.activity.LoginActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 理财详情
 */
public class FinanceDetailActivity extends BaseMXActivity {
    /**
     * Set from the listing response and compared with the logged-in user's id to block investing
     * in one's own listing. Until the first load succeeds it is null, and the comparison is then
     * false.
     */
    private String borrowerUserId;
    /**
     * Income figure from the server, shown in two views with two decimals: once bare and once with
     * the yuan suffix.
     */
    private double sumIncome;
    @ViewInject(R.id.tv_annualRate)
    private TextView annualRateText;//年利率
    @ViewInject(R.id.tv_expectedIncome)
    private TextView expectedIncomeText;//预计收益
    @ViewInject(R.id.tv_loanperiod)
    private TextView loanPeriodText;//借款期限
    @ViewInject(R.id.tv_amount)
    private TextView amountText;//借款总额
    @ViewInject(R.id.rl_arc)
    private RelativeLayout arcContainer;
    @ViewInject(R.id.tv_payment_method)
    private TextView paymentMethodText;//还款方式
    @ViewInject(R.id.tv_total_income)
    private TextView totalIncomeText;//收益
    @ViewInject(R.id.iv_guaranteed_way_di_icon)
    private ImageView guaranteedDiIcon;//抵押标
    @ViewInject(R.id.iv_guaranteed_way_xin_icon)
    private ImageView guaranteedXinIcon;//信用标
    @ViewInject(R.id.iv_guaranteed_way_you_icon)
    private ImageView guaranteedYouIcon;//优选标
    @ViewInject(R.id.iv_guaranteed_way_shi_icon)
    private ImageView guaranteedShiIcon;//实地认证
    @ViewInject(R.id.iv_guaranteed_way_bao_icon)
    private ImageView guaranteedBaoIcon;//本息保障
    @ViewInject(R.id.tv_title)
    private TextView titleText;//标题
    @ViewInject(R.id.tv_can_amount_investment)
    private TextView canInvestAmountText;//可投金额

    @ViewInject(R.id.bt_invest)
    private Button investButton;

    /**
     * Read from the intent extras in initBorrowId. It is embedded in the info URL and passed to
     * every screen launched from here, so it must be set before loadBorrowInfo runs; otherwise the
     * request uses the default 0.
     */
    private int borrowId;
    private int investFlag;

    private List<FinanceDetail> financeDetails;
    private String borrowTag;
    private String borrowTitle;
    private int repaymentType;
    private double annualRate;
    private int loanPeriodType;
    private int loanPeriod;
    private double amount;
    private double investAccount;
    /**
     * One Bundle shared by all three info rows. borrowId and index are overwritten before each
     * launch, so the index always matches the row last tapped.
     */
    private Bundle detailArgs = new Bundle();
    private ArcProgressView arcProgressView;

    /**
     * Reads borrowId from the intent extras, which gives 0 if the key is absent, and logs it as a
     * borrow_id parameter. getExtras returns null when the intent carries no extras, so the
     * launcher must supply them.
     */
    public void initBorrowId() {
        Bundle bundle = getIntent().getExtras();
        borrowId = bundle.getInt("borrowId");
        Map<String, String> conditionMap = new HashMap<>();
        conditionMap.put("borrow_id", borrowId + "");
        AppLog.logParams(conditionMap);
    }
    private String borrowType;
    private int initAmount;
    private int multipleAmount;
    @Override
    protected void onResume() {
        super.onResume();
        loadBorrowInfo();
    }

    public void loadBorrowInfo() {//加载标的信息
        String url = "borrow/findBorrowInfo.mxd?borrowId="+borrowId;
        // The dialog is dismissed in both callbacks, including when the result code is not "1".
        LoadingDialog.show(this);
        ApiClient.getInstance().findBorrowInfo(url, new JsonResponseCallback<FindBorrowInfoResp>(FindBorrowInfoResp.class) {
            @Override
            public void onSuccess(int StatusCode, Header[] headers, FindBorrowInfoResp data) {
                LoadingDialog.dismiss();
                if(data!=null){
                    // Only a result of "1" updates the fields and the screen. Any other result
                    // leaves the previous values and views untouched.
                    if(data.result.equalsIgnoreCase("1")){
                        borrowerUserId = data.data.user.id;//借款人ID
                        borrowTitle = data.data.title;//标的标题
                        borrowTag = data.data.tag;//担保方式标签
                        repaymentType = data.data.repaymentType;//还款方式
                        annualRate = data.data.annualRate;//年化利率
                        loanPeriodType = com.app.mobile.base.util.StringUtils.toInt(data.data.loanPeriodType); //借款期限类型
                        loanPeriod = data.data.loanPeriod; //借款期限
                        amount = data.data.amount;  //标的金额
                        investAccount = data.data.investAccount;//已投金额
                        sumIncome =data.data.sumIncome;
						borrowType = data.data.borrowType;
						initAmount = data.data.initAmount;
						multipleAmount = data.data.multipleAmount;
                        investPercent = data.data.investPercentInt;
                        // Statuses 6, 4, 7 and 9 disable the button and replace its text with the
                        // matching state label. Every other status enables it with the invest
                        // label.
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
                            investButton.setText("立即抢投");
                        }
                        // Binding runs only after all fields are copied, since bindBorrowInfo
                        // reads those fields rather than the response.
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
    private int investPercent;

    /**
     * Writes the stored listing fields into the views and rebuilds the progress arc. Its only
     * input is those fields.
     */
    private void bindBorrowInfo(){
        titleText.setText(borrowTitle);
        // Each digit found anywhere in the tag shows one guarantee icon, so a tag of "13" shows
        // the first and third icons. A null tag shows none.
        if(borrowTag !=null){
            if(borrowTag.contains("1")){
                guaranteedDiIcon.setVisibility(View.VISIBLE);
            }
            if(borrowTag.contains("2")){
                guaranteedXinIcon.setVisibility(View.VISIBLE);
            }
            if(borrowTag.contains("3")){
                guaranteedYouIcon.setVisibility(View.VISIBLE);
            }
            if(borrowTag.contains("4")){
                guaranteedShiIcon.setVisibility(View.VISIBLE);
            }
            if(borrowTag.contains("5")){
                guaranteedBaoIcon.setVisibility(View.VISIBLE);
            }
        }

        // Only repayment types 0, 1 and 2 have labels. Any other value leaves whatever text the
        // view already held.
        if(repaymentType ==0){
            paymentMethodText.setText("按月等额本息还款");
        }else if(repaymentType ==1){
            paymentMethodText.setText("按月付息到期还本");
        }else if(repaymentType ==2){
            paymentMethodText.setText("到期还本付息");
        }
        expectedIncomeText.setText(FormatUtils.format(sumIncome,2)+"");
        totalIncomeText.setText(FormatUtils.format(sumIncome,2)+"元");
        // The rate is scaled by 100 before formatting, so a stored 0.085 is passed in as 8.5 and
        // shown with a percent sign.
        annualRateText.setText(FormatUtils.format(annualRate*100,1)+"%");
        // Type 0 means months and any other type is shown in days, so a period of 3 reads as 3
        // months or 3 days.
        if(loanPeriodType==0){
            loanPeriodText.setText(loanPeriod+"个月");
        }else{
            loanPeriodText.setText(loanPeriod+"天");
        }
        amountText.setText(FormatUtils.format(amount,2)+"");
        // The remaining investable amount is the total minus the invested sum; for example, 100000
        // minus 35000 gives 65000 yuan.
        canInvestAmountText.setText(FormatUtils.format(amount-investAccount,2)+"元");

        int percent = investPercent;
        // The container is emptied first because this runs on every resume. Without it, each
        // reload would stack another arc view.
        arcContainer.removeAllViews();
        // The arc is built from the integer investment percentage the server sent.
        arcProgressView = new ArcProgressView(FinanceDetailActivity.this, percent);
        arcContainer.addView(arcProgressView);
    }

    @Override
    @OnClick(value = {R.id.item_afd_base, R.id.item_afd_borrower_info, R.id.item_afd_investment_record, R.id.bt_invest})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_afd_base://基本信息
                notePointUmeng("bx_01_01_01_01");
                // The rows pass index 0, 1 or 2 to the info screen, matching basic info, borrower
                // info and investment record.
                detailArgs.putInt("borrowId", borrowId);
                detailArgs.putInt("index", 0);
                startActivity(FinanceInfoManagementActivity.class, detailArgs);
                break;
            case R.id.item_afd_borrower_info://借款人信息
                notePointUmeng("bx_01_02_01_01");
                detailArgs.putInt("borrowId", borrowId);
                detailArgs.putInt("index", 1);
                startActivity(FinanceInfoManagementActivity.class, detailArgs);
                break;
            case R.id.item_afd_investment_record://投标记录
                notePointUmeng("bx_01_03_01_01");
                detailArgs.putInt("borrowId", borrowId);
                detailArgs.putInt("index", 2);
                startActivity(FinanceInfoManagementActivity.class, detailArgs);
                break;
            case R.id.bt_invest:
                notePointUmeng("bx_01_04_01_01");
                // Logged-out users are sent to login and must tap again afterwards, because
                // nothing here restarts the purchase on return.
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
     * Requests the user's authentication record with type "2". A status of "9" lets the user
     * proceed, any other status opens the real-name dialog, and a null data payload does nothing
     * once the dialog is dismissed.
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
                    if("9".equals(data.data.status)){
                        // Refuses investing in one's own listing by comparing the login id with
                        // the borrower id stored by the last successful load.
                        if (app.getLoginUserId().equals(borrowerUserId)) {
                            showShortToast("不能投自已的标");
                        } else {
                            // The investment screen receives the listing values as loadBorrowInfo
                            // stored them, and isSpecialBorrow is fixed at 0 for this screen.
                            Bundle args = new Bundle();
                            args.putString("borrowType", borrowType);
                            args.putInt("initAmount",initAmount);
                            args.putInt("multipleAmount",multipleAmount);
                            args.putInt("borrowId", borrowId);
                            args.putDouble("annualRate", annualRate);
                            args.putDouble("amount", amount);
                            args.putDouble("investAccount", investAccount);
                            args.putInt("loanPeriodType", loanPeriodType);
                            args.putInt("repaymentType", repaymentType);
                            args.putInt("loanPeriod", loanPeriod);
							args.putInt("isSpecialBorrow",0);
                            startActivity(InvestActivity.class, args);
                        }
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


    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar()
                .setIsListenNetwork(true)
                .setTitleMiddleText("理财详情");
        financeDetails = new ArrayList<>();
        initBorrowId();
        if(investFlag==1){
            investButton.setVisibility(View.GONE);
        }else{
            investButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_finance_detail;
    }
}
