/*
 * Shows a paged account log for the available balance, grouped under month headers. Each request
 * sends pageNo and pageSize; page 1 clears the list and rebuilds it, and later pages append.
 * Headers are placeholder entries inserted into items, and their positions map to titles in
 * sectionTitles; both collections go to the adapter. The server's nowTime sets the reference year
 * and month used to choose labels. lastMonth and lastYear carry across pages, so a month split
 * over two pages gets one header.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.adapter.AccountLogAdapter;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.view.PinnedSectionListView;
import com.mibevia.app.view.XListView;
import com.mibevia.deposit.beans.bean.AccountUsedMoneyInfo;
import com.mibevia.deposit.beans.request.AccountUsedMoneyReq;
import com.mibevia.deposit.beans.response.AccountUsedMoneyResp;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AvailableDetailActivity extends BaseMXActivity implements XListView.XListViewListener {

    public long sourceId;
    /**
     * -1 means no entry has been grouped yet, so the first entry always gets a header.
     */
    public int lastMonth = -1;
    public int lastYear = -1;
    public int year;
    public int month;
    /**
     * Keys are the indexes in items where placeholder headers sit, and values are the header text.
     */
    HashMap<Integer, String> sectionTitles = new HashMap<Integer, String>();
    @ViewInject(R.id.tv_detail_available_amount)
    private TextView availableAmountText;
    @ViewInject(R.id.rl_available_nodata)
    private RelativeLayout noDataLayout;
    @ViewInject(R.id.tv_invest_amount_this_month)
    private TextView monthInvestText;
    @ViewInject(R.id.lv_available_amount_detail)
    private PinnedSectionListView listView;
    private AccountLogAdapter adapter;
    private Time time;
    private int totalRow;
    private int mxdFlag;
    private int pageNo = 1;
    private int pageSize = 10;
    private List<AccountUsedMoneyInfo> items = new ArrayList<AccountUsedMoneyInfo>();

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("可用金额账单明细", new MiddleClickListener[0]);

        time = new Time();
        adapter = new AccountLogAdapter(this, items, sectionTitles, sourceId);
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(true);
        listView.updateRefreshTime();
        listView.setShadowVisible(false);
        listView.setAdapter(adapter);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Value of the "isMXD" extra, or 0 when it is absent; it is passed unchanged to
            // findAppAccountLog.
            mxdFlag = bundle.getInt("isMXD");
        }
    }

    @Override
    public void loadData() {
        requestDetail();
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_available_detail;
    }

    public void requestDetail() {
        final AccountUsedMoneyReq req = new AccountUsedMoneyReq();
        req.userId = app.getLoginUserId();
        req.pageNo = pageNo + "";
        req.pageSize = pageSize + "";
        LoadingHelper.showLoading(this);
        ApiClient.getInstance().findAppAccountLog(mxdFlag, req, new JsonResponseCallback<AccountUsedMoneyResp>(AccountUsedMoneyResp.class) {

            @Override
            public void onSuccess(int errorNo, Header[] headers, AccountUsedMoneyResp responseData) {
                LoadingHelper.dismissLoading();
                if ("1".equalsIgnoreCase(responseData.result)) {
                    adapter.referenceTime = responseData.data.nowTime;

                    totalRow = responseData.data.totalRow;
                    // nowTime becomes the reference year and month. The same Time object is then
                    // reused to parse each entry's createTime.
                    time.set(responseData.data.nowTime);
                    year = time.year;
                    month = time.month;
                    if (responseData.data.totalRow > 0) {
                        listView.stopRefresh();
                        listView.updateRefreshTime();
                        listView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        availableAmountText.setText(responseData.data.availableAmount);
                        monthInvestText.setText(responseData.data.monthInvestAmount);

                        if (pageNo == 1) {
                            //第一页初始化列表
                            resetList();
                            insertFirstPage(responseData);
                        } else {
                            //加载更多
                            appendPage(responseData);
                        }

                        // items holds the entries plus one placeholder per title, so the
                        // subtraction gives the real entry count. For example, totalRow 25 with 20
                        // entries and 3 headers gives 23 - 3 = 20, which is below 25, so load-more
                        // stays on.
                        if (totalRow > items.size() - sectionTitles.size()) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }

                        adapter.notifyDataSetChanged();
                    } else {
                        listView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    showShortToast(responseData.errorMsg);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                LoadingHelper.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }

    private void appendPage(AccountUsedMoneyResp response) {
        // lastPosition starts at the old size and grows by one per inserted header. That keeps
        // lastPosition + i pointing at entry i of the new page even after earlier inserts have
        // shifted it.
        int lastPosition = items.size();
        items.addAll(response.data.list);
        for (int i = 0; i < response.data.list.size(); i++) {
            time.set(response.data.list.get(i).createTime);


            // On appended pages a month in the reference year is labelled "M月", never "本月";
            // Time.month is zero-based, hence the +1. A month in another year gets the full
            // year-and-month label. No header is added when the month and year match the previous
            // entry, including the last entry of the previous page.
            if (time.year == year && time.month != lastMonth) {
                sectionTitles.put(lastPosition + i, time.month + 1 + "月");
                items.add(lastPosition + i, new AccountUsedMoneyInfo(100L));
                lastPosition++;
            } else if (time.year != lastYear || time.year == lastYear && time.month != lastMonth) {
                sectionTitles.put(lastPosition + i, time.year + "年" + (time.month + 1) + "月");
                items.add(lastPosition + i, new AccountUsedMoneyInfo(100L));
                lastPosition++;
            }
            lastMonth = time.month;
            lastYear = time.year;
        }
        listView.stopLoadMore();
    }

    private void insertFirstPage(AccountUsedMoneyResp response) {
        items.addAll(response.data.list);
        // The loop bound grows as headers are inserted. A header put at i pushes the entry to i +
        // 1, which the next pass reads again; its month now equals lastMonth, so it gets no second
        // header.
        for (int i = 0; i < items.size(); i++) {
            time.set(items.get(i).createTime);
            if (time.year == year && time.month != lastMonth) {
                // For example, with reference month index 2, entries in months 2, 2 and 1 of the
                // reference year get "本月" at index 0 and "2月" before the third entry. The list
                // ends as header, entry, entry, header, entry.
                sectionTitles.put(i, month == time.month ? "本月" : time.month+ 1 + "月");
                items.add(i, new AccountUsedMoneyInfo(100L));
            } else if (time.year != lastYear || time.year == lastYear && time.month != lastMonth) {
                sectionTitles.put(i, time.year + "年" + (time.month + 1) + "月");
                items.add(i, new AccountUsedMoneyInfo(100L));
            }
            lastMonth = time.month;
            lastYear = time.year;
        }
    }

    private void resetList() {
        // Clearing the tracking values lets the rebuilt first page open with a header and drops
        // stale titles.
        lastMonth = -1;
        lastYear = -1;
        sectionTitles.clear();
        items.clear();
    }


    /**
     * 刷新
     *
     * @param moduleType
     */
    @Override
    public void onRefresh(int moduleType) {
        // Restarting at page 1 makes the next successful response clear the list and rebuild it.
        pageNo = 1;
        requestDetail();
    }
    /**
     * 加载
     *
     * @param moduleType
     */

    @Override
    public void onLoadMore(int moduleType) {
        // Sends the next page number; on success appendPage adds its entries after the current
        // ones.
        pageNo++;
        requestDetail();
    }
}
