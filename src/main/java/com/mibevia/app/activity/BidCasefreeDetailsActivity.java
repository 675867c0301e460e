/*
 * Shows the recovery detail of one invested set record, picked on the previous screen. initView
 * reads that record from the intent extras, and loadData then requests the detail by user id and
 * the record's setInvestId. On result "1" the summary text views are filled. Depending on the
 * status, the response's per-borrower list is bound through RecordAdapter, or a join view is shown
 * in its place. A failed request leaves the screen unchanged.
 */
package com.mibevia.app.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.DateFormatUtils;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.GetInvestedBorrowSetDetailReq;
import com.mibevia.app.beans.response.GetInvestedBorrowSetDetailResp;
import com.mibevia.app.beans.response.GetUserInvestTrackResp;
import com.mibevia.app.beans.response.IncomeRecordListResp;
import com.mibevia.app.net.ApiClient;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BidCasefreeDetailsActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_invest_account)
    private TextView investAccountView;
    @ViewInject(R.id.tv_annual_rate)
    private TextView annualRateView;
    @ViewInject(R.id.tv_periods_total_number)
    private TextView periodsView;
    @ViewInject(R.id.totalAmount)
    private TextView totalAmountView;
    @ViewInject(R.id.borrow_title)
    private TextView borrowTitleView;

    @ViewInject(R.id.listview)
    private ListView recordListView;
    @ViewInject(R.id.ll_invest_notes)
    private LinearLayout investNotesLayout;
    @ViewInject(R.id.tv_jion_casefree)
    private TextView joinCasefreeView;
    @ViewInject(R.id.tv_net_number)
    private TextView netNumberView;
    @ViewInject(R.id.tv_net_number_titlle)
    private TextView netNumberTitleView;


    private List<IncomeRecordListResp.Data.IncomeRecord> incomeRecords = new ArrayList<>();
    /**
     * Read from the extras key "investRecordInfo" in initView; loadDetail takes its setInvestId
     * from it, so it has to be set before loadData runs.
     */
    private GetUserInvestTrackResp.InvestRecord investRecord;


    @Override
    public void initView() {

        this.setDefaultAccountCenterStyleTopBar().setTitleMiddleText("回收详情");
        this.investRecord = (GetUserInvestTrackResp.InvestRecord)getIntent().getExtras().getSerializable("investRecordInfo");
    }

    @Override
    public void loadData() {
        refreshDetail();
    }

    @Override
    public int setLayoutResId() {
        return R.layout.casefree_details_activity;
    }

    @OnClick({R.id.iv_topbar_left})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;

        }
    }

    private void refreshDetail() {
        loadDetail();
    }

    public void loadDetail() {
        GetInvestedBorrowSetDetailReq req = new GetInvestedBorrowSetDetailReq();
        req.userId = app.getLoginUserId();
        // The detail is looked up by both the logged-in user id and the chosen record's
        // setInvestId.
        req.setInvestId = investRecord.setInvestId;
        ApiClient.getInstance().getInvestItemDetail(req, new JsonResponseCallback<GetInvestedBorrowSetDetailResp>(GetInvestedBorrowSetDetailResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, GetInvestedBorrowSetDetailResp resp) {
                if ("1".equals(resp.result)) {
                    // 年化利率字段显示的是期限
                    annualRateView.setText(DateFormatUtils.formatDeadline(Long.parseLong(resp.data.investInfo.deadline)) + "");
                    borrowTitleView.setText(resp.data.investInfo.borrowSetName);
                    // "#0.00" always yields two decimals and at least one integer digit: 1234.5
                    // becomes "1234.50" and 0.5 becomes "0.50".
                    totalAmountView.setText(new DecimalFormat("#0.00").format(resp.data.investInfo.expectedIncome));
                    periodsView.setText(resp.data.investInfo.borrowSetLoanPeriod+"个月");
                    investAccountView.setText(new DecimalFormat("#0.00").format(resp.data.investInfo.amount)); // 认购金额
                    // 有存管编号时才显示
                    if (!StringUtils.isEmpty((CharSequence) resp.data.investInfo.disThirdNo)) {
                        netNumberTitleView.setVisibility(View.VISIBLE);
                        netNumberView.setVisibility(View.VISIBLE);
                        netNumberView.setText(resp.data.investInfo.disThirdNo + "");
                    } else {
                        netNumberTitleView.setVisibility(View.GONE);
                        netNumberView.setVisibility(View.GONE);
                    }
                    // Status "2" hides the record list and shows the join view. Any other status
                    // shows the list and builds a new adapter from resp.data.list on each load.
                    if ("2".equals(resp.data.investInfo.status)) {
                        investNotesLayout.setVisibility(View.GONE);
                        joinCasefreeView.setVisibility(View.VISIBLE);
                    } else {
                        investNotesLayout.setVisibility(View.VISIBLE);
                        joinCasefreeView.setVisibility(View.GONE);
                        recordListView.setAdapter(new RecordAdapter(resp.data.list));
                    }
                } else {
                    // Any result other than "1" only shows the server's errorMsg; the fields keep
                    // their previous text.
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    /**
     * Binds one InvestRecord per row, by position. getCount reports zero for a null list, so a
     * response without a list renders an empty ListView.
     */
    public class RecordAdapter extends BaseAdapter {

        /**
         * Built from the application's base context rather than from this activity.
         */
        public LayoutInflater inflater = LayoutInflater.from(MinxinApplication.getInstance().getBaseContext());
        /**
         * Holds the record of the row bound most recently; getView overwrites it on every call.
         */
        private GetInvestedBorrowSetDetailResp.Data.InvestRecord currentRecord;

        private ArrayList<GetInvestedBorrowSetDetailResp.Data.InvestRecord> records;

        public RecordAdapter(ArrayList<GetInvestedBorrowSetDetailResp.Data.InvestRecord> records) {
            this.records = records;
        }

        @Override
        public int getCount() {
            return records == null ? 0 : records.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ViewHolder viewHolder;
            // A new row is inflated and its four TextViews are cached in a ViewHolder tag. A
            // recycled row reuses that holder, so findViewById runs only once per row view.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.retrieve_details_activity_listview_item, null);
                viewHolder.issueNumberView = (TextView) view.findViewById(R.id.tv_issue_number);
                viewHolder.interestView = (TextView) view.findViewById(R.id.tv_unincome_interest);
                viewHolder.deadlineView = (TextView) view.findViewById(R.id.tv_deadline);
                viewHolder.statusView = (TextView) view.findViewById(R.id.tv_status);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            currentRecord = records.get(i);
            // Row numbers are 1-based: position 0 shows "1".
            viewHolder.issueNumberView.setText(i + 1 + "");
            String newName = currentRecord.borrowUserName;
            // A name longer than one character keeps its first character and is padded with "*" up
            // to the original length, so "ABCD" becomes "A***". A null or one-character name is
            // shown as it is.
            if (null != newName && newName.length() > 1) {
                newName = newName.substring(0, 1);

                while (currentRecord.borrowUserName.length() > newName.length()) {
                    newName = newName + "*";
                }

            }
            // The row's views carry other data than their ids suggest: deadlineView shows the
            // masked name, interestView the invested amount and statusView the unincome amount.
            viewHolder.deadlineView.setText(newName);
            viewHolder.interestView.setText(currentRecord.investAmount + "");
            viewHolder.statusView.setText(currentRecord.unincomeAmount);

            return view;
        }

        public final class ViewHolder {
            public TextView interestView;
            public TextView issueNumberView;
            public TextView deadlineView;
            public TextView statusView;
        }
    }

}
