/*
 * Shows today's redeemed amount and a paged list of the user's redeemable investments. Every
 * onResume calls onRefresh, which resets to page 1 and starts two independent requests.
 * loadDayRedemption fills the header text, and loadInvestments fills the list ten rows at a time.
 * The adapter reads the same investments list that the callbacks change, so notifyDataSetChanged
 * is enough to redraw it. Tapping a row sends that investment to ActiveGoodInfoActivity.
 */
package com.mibevia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.DateFormatUtils;
import com.app.mobile.base.util.StringUtils;
import com.mibevia.R;
import com.mibevia.app.activity.ActiveGoodInfoActivity;
import com.mibevia.app.adapter.SimpleListAdapter;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.beans.bean.RevenueManager;
import com.mibevia.app.beans.request.DayTotalRevenueReq;
import com.mibevia.app.beans.request.RevenueManagerReq;
import com.mibevia.app.beans.response.DayTotalRevenueResp;
import com.mibevia.app.beans.response.RevenueManagerResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/** The "活动" tab of the investment management: today's redemptions and the redeemable investments. */
public class RevenueManagerFragment extends BaseMinXinFragment implements XListView.XListViewListener {

    private static final int PAGE_SIZE = 10;
    private TextView dayRedemptionText, noDataText;
    private XListView listView;
    private final List<RevenueManager> investments = new ArrayList<>();
    /**
     * pageNo is the next page to request. totalRow is the server's total, refreshed on every
     * successful list response.
     */
    private int pageNo = 1, totalRow;

    /**
     * The adapter wraps the investments list object itself, so rows that loadInvestments adds or
     * clears appear once notifyDataSetChanged is called. investCreateTime must hold a millisecond
     * count written as digits, because Long.parseLong throws on any other text. An empty value
     * shows a blank date. Income gets a leading "+", and the rate a trailing "%": 8.5 is shown as
     * "8.5%".
     */
    private final SimpleListAdapter<RevenueManager> adapter = new SimpleListAdapter<RevenueManager>(investments, R.layout.item_record) {
        @Override
        protected void bind(View view, RevenueManager investment, int position) {
            ((TextView) view.findViewById(R.id.tv_title)).setText("￥" + investment.investAmount);
            ((TextView) view.findViewById(R.id.tv_date)).setText(StringUtils.isEmpty(investment.investCreateTime) ? ""
                    : DateFormatUtils.formatDate(Long.parseLong(investment.investCreateTime)));
            ((TextView) view.findViewById(R.id.tv_amount)).setText(investment.totalIncome == null ? "" : "+" + investment.totalIncome);
            ((TextView) view.findViewById(R.id.tv_status)).setText(investment.annualRate == null ? "" : investment.annualRate + "%");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.revenue_manager_fragment, container, false);
        dayRedemptionText = (TextView) rootView.findViewById(R.id.tv_day_redemption);
        noDataText = (TextView) rootView.findViewById(R.id.tv_no_data);
        listView = (XListView) rootView.findViewById(R.id.lv_revenue);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // getItemAtPosition already accounts for header rows. Anything that is not a
            // RevenueManager, including null for a header or the footer, is ignored.
            Object item = parent.getItemAtPosition(position);
            if (item instanceof RevenueManager) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("revenueReq", (RevenueManager) item);
                openActivity(ActiveGoodInfoActivity.class, bundle);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means changes made on the details screen appear when the user
        // comes back.
        onRefresh(0);
    }

    @Override
    public void onRefresh(int id) {
        pageNo = 1;
        // The two requests are not ordered, and neither waits for the other. A failure in one does
        // not stop the other.
        loadDayRedemption();
        loadInvestments();
    }

    @Override
    public void onLoadMore(int id) {
        // No request runs in this branch, so the load-more indicator must be stopped here.
        if (investments.size() >= totalRow) {
            listView.stopLoadMore();
            listView.setPullLoadEnable(false);
        } else {
            loadInvestments();
        }
    }

    private void loadDayRedemption() {
        DayTotalRevenueReq req = new DayTotalRevenueReq();
        req.userId = app.getLoginUserId();
        ApiClient.getInstance().findDayInvestRedempMoney(req, new JsonResponseCallback<DayTotalRevenueResp>(DayTotalRevenueResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, DayTotalRevenueResp resp) {
                // The header changes only on a full success with a non-null amount. Otherwise, and
                // on failure, which does nothing, the previous text stays.
                if (resp != null && "1".equals(resp.result) && resp.data != null && resp.data.redempMoney != null) {
                    dayRedemptionText.setText(resp.data.redempMoney);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
            }
        });
    }

    private void loadInvestments() {
        RevenueManagerReq req = new RevenueManagerReq();
        req.userId = app.getLoginUserId();
        req.pageNo = pageNo;
        req.pageSize = PAGE_SIZE;
        ApiClient.getInstance().findInvestRedempList(req, new JsonResponseCallback<RevenueManagerResp>(RevenueManagerResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, RevenueManagerResp resp) {
                // Both indicators are stopped first, so even an error response ends the spinner.
                listView.stopRefresh();
                listView.stopLoadMore();
                if (resp == null || !"1".equals(resp.result) || resp.data == null) {
                    if (resp != null) {
                        showToast(resp.errorMsg);
                    }
                    return;
                }
                // totalRow is stored even when the page is empty, so an empty result reports the
                // server's current total.
                totalRow = resp.data.totalRow;
                if (pageNo == 1) {
                    investments.clear();
                }
                if (resp.data.list != null && !resp.data.list.isEmpty()) {
                    investments.addAll(resp.data.list);
                    pageNo++;
                }
                // Example: with totalRow 12, one page holds 10 rows and leaves loading on. The
                // second page brings the count to 12 and turns it off.
                listView.setPullLoadEnable(investments.size() < totalRow);
                noDataText.setVisibility(investments.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                listView.stopRefresh();
                listView.stopLoadMore();
                // On failure the list and pageNo stay as they were, so the next pull retries the
                // same page.
                showRequestError();
            }
        });
    }
}
