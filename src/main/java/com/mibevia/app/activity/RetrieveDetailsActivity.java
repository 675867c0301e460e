/*
 * Shows the details of one investment record passed in through the intent, plus a list of its
 * income records loaded from the server. initView reads the record and fills the summary fields.
 * It chooses between a due-date view and an unreceived-amount view depending on the "request"
 * extra, and binds an adapter to incomeRecords. loadData then calls reloadFirstPage, which resets
 * pageNo and calls loadIncomeRecords. That method builds the query URL, and its success callback
 * refills incomeRecords and refreshes the adapter.
 */
package com.mibevia.app.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.adapter.IncomeRecordAdapter;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.response.IncomeRecordListResp;
import com.mibevia.app.beans.response.InvestRecordResp;
import com.mibevia.app.net.ApiClient;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RetrieveDetailsActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_invest_account)
    private TextView investAccountText;
    @ViewInject(R.id.tv_annual_rate)
    private TextView annualRateText;
    @ViewInject(R.id.tv_periods_total_number)
    private TextView periodsText;
    @ViewInject(R.id.totalAmount)
    private TextView totalAmountText;
    @ViewInject(R.id.borrow_title)
    private TextView borrowTitleText;
    @ViewInject(R.id.listview)
    private ListView listView;
    @ViewInject(R.id.tv_interest)
    private TextView interestText;
    @ViewInject(R.id.tv_item_2)
    private TextView item2Text;
    @ViewInject(R.id.tv_net_number_tittle)
    private TextView netNumberTitleText;
    @ViewInject(R.id.tv_net_number)
    private TextView netNumberText;

    /**
     * Record handed over by the caller under the "investRecordInfo" extra; initView requires the
     * starting intent to carry extras holding this entry.
     */
    private InvestRecordResp.Data.InvestRecordInfo investRecordInfo;
    /**
     * Copied from the record in initView and sent with each income-record request.
     */
    private int depositoryFlag;

    private IncomeRecordAdapter adapter;
    private List<IncomeRecordListResp.Data.IncomeRecord> incomeRecords = new ArrayList<IncomeRecordListResp.Data.IncomeRecord>();
    /**
     * pageSize sets how many rows one income-record request asks for.
     */
    private int pageNo = 1, pageSize = 12;

    @Override
    public void initView() {

        investRecordInfo = (InvestRecordResp.Data.InvestRecordInfo) getIntent().getExtras().getSerializable("investRecordInfo");
        String request = getIntent().getExtras().getString("request");

        // The third-party number row is shown only when the record has a number; otherwise both
        // its title and its value are hidden.
        if (!StringUtils.isEmpty((CharSequence) investRecordInfo.disThirdNo)) {
            netNumberTitleText.setVisibility(View.VISIBLE);
            netNumberText.setVisibility(View.VISIBLE);
            netNumberText.setText(investRecordInfo.disThirdNo);
        } else {
            netNumberTitleText.setVisibility(View.GONE);
            netNumberText.setVisibility(View.GONE);
        }

        // The caller's "request" extra picks what the second summary item shows: a due date for
        // the retrieved screen, otherwise the unreceived amount.
        if ("RetrievedFragment".equals(request)) {
            item2Text.setText("到期日期：");

            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");

            // repaymentedTime is parsed as epoch milliseconds and shown as year-month-day; an
            // empty value leaves the field blank.
            annualRateText.setText(StringUtils.isEmpty((CharSequence) investRecordInfo.repaymentedTime) ? ""
                    : (sd.format(new Date(Long.parseLong(investRecordInfo.repaymentedTime)))));
            interestText.setText("已收利息");
        } else {
            // The "#0.00" pattern keeps at least one integer digit and exactly two decimals, so
            // 0.5 becomes 0.50.
            DecimalFormat df = new DecimalFormat("#0.00");
            String d = df.format(Double.valueOf(investRecordInfo.unIncomeAmount));
            annualRateText.setText("￥" + d);
            interestText.setText("应收利息");
        }

        DecimalFormat df = new DecimalFormat("#0.00");
        String b = df.format(Double.valueOf(investRecordInfo.investAmount));
        investAccountText.setText("￥" + b);

        // A period type of "1" shows the period in days; any other value shows it in months.
        if (investRecordInfo.loanPeriodType.equals("1")) {
            periodsText.setText(investRecordInfo.loanPeriod + "天");
        } else {
            periodsText.setText(investRecordInfo.loanPeriod + "个月");
        }

        DecimalFormat df2 = new DecimalFormat("#0.00");
        // The figure shown is the total minus the principal; for example, totalAmount 1080 and
        // investAmount 1000 give ￥80.00.
        String t = df2.format(Double.valueOf(investRecordInfo.totalAmount) - Double.valueOf(investRecordInfo.investAmount));
        totalAmountText.setText("￥" + t);

        borrowTitleText.setText(investRecordInfo.borrowTitle);
        depositoryFlag = investRecordInfo.depositoryFlag;

        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("回收详情", new MiddleClickListener[0]);
        // The adapter is given incomeRecords itself, so later changes to that list appear after
        // notifyDataSetChanged.
        adapter = new IncomeRecordAdapter();
        adapter.setData(incomeRecords);
        listView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        reloadFirstPage();
    }

    @Override
    public int setLayoutResId() {
        return R.layout.retrieve_details_activity;
    }

    public void loadIncomeRecords() {
        // userId, investId, pageSize and depositoryFlag are appended to the query path unencoded.
        String url = "/investRecord/incomeRecordListCg.mxd?userId=" + app.getLoginUserId()
                + "&investId=" + investRecordInfo.investId
                + "&pageSize=" + pageSize + "&depositoryFlag=" + depositoryFlag;
        LoadingHelper.show(this);
        ApiClient.getInstance().findIncomeRecordList(url,new JsonResponseCallback<IncomeRecordListResp>(IncomeRecordListResp.class) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String message, Throwable throwable) {
                        LoadingHelper.dismiss();
                        showNoNetWorkToast();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, IncomeRecordListResp resp) {
                        LoadingHelper.dismiss();
                        // On result "1" the list is replaced only when the response holds rows; an
                        // empty or missing list keeps the rows already shown.
                        if (resp.result.equalsIgnoreCase("1")) {
                            if (resp.data.list != null && resp.data.list.size() > 0) {
                                incomeRecords.clear();
                                for (IncomeRecordListResp.Data.IncomeRecord incomeRecord : resp.data.list) {
                                    incomeRecords.add(incomeRecord);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // Any other result shows the server's error message and leaves the
                            // list unchanged.
                            showShortToast(resp.errorMsg);
                        }
                    }
                });
    }

    @Override
    @OnClick({
            R.id.iv_topbar_left,
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
        }
    }

    private void reloadFirstPage() {

        pageNo = 1;

        loadIncomeRecords();
    }
}
