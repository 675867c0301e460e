package com.mibevia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.mibevia.R;
import com.mibevia.app.adapter.InvestRecordAdapter2;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.beans.request.FindInvesterReq;
import com.mibevia.app.beans.response.FindInvesterResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/** Investors of one bid, ten a page; pull up for the next page. */
public class FinanceInvestmentRecordFragment extends BaseMinXinFragment implements XListView.XListViewListener {

    /**
     * Pages through the investors of the bid named by the borrowId argument, PAGE_SIZE rows per
     * request. pageNo is the next page to ask for; a refresh resets it to 1, and every non-empty
     * answer appends its rows and moves it on. Pull-up loading is enabled only while fewer rows
     * are held than the server's totalCount. The adapter is given the same investors list, so
     * notifyDataSetChanged is enough to show every change.
     */
    private XListView listView;
    private final InvestRecordAdapter2 adapter = new InvestRecordAdapter2();
    /**
     * Changed in place and never replaced, because the adapter keeps this same instance.
     */
    private final List<FindInvesterResp.Data.InvesterInfo> investors = new ArrayList<>();
    /**
     * pageNo starts at 1; totalCount is taken from the latest successful answer.
     */
    private int pageNo = 1, totalCount;
    private static final int PAGE_SIZE = 10;

    public static FinanceInvestmentRecordFragment newInstance(int borrowId) {
        FinanceInvestmentRecordFragment fragment = new FinanceInvestmentRecordFragment();
        Bundle args = new Bundle();
        args.putInt("borrowId", borrowId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_invester_record, container, false);
        listView = (XListView) rootView.findViewById(R.id.xlv_invester_record);
        // The header adds one row above the investor rows.
        listView.addHeaderView(inflater.inflate(R.layout.invester_list_header, listView, false));
        adapter.setInvesters(investors);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this, 0);
        // Off until the first answer shows that more rows exist than were loaded.
        listView.setPullLoadEnable(false);
        refreshRecords();
        return rootView;
    }

    /** Loads the first page again. */
    public void refreshRecords() {
        // Resetting to page 1 makes the answer handler clear the list before it adds rows.
        pageNo = 1;
        loadPage();
    }

    private void loadPage() {
        // Nothing is requested before the view exists, because the callback uses listView.
        if (listView == null) {
            return;
        }
        FindInvesterReq req = new FindInvesterReq();
        req.borrowId = getArguments().getInt("borrowId");
        req.pageNo = pageNo;
        req.pageSize = PAGE_SIZE;
        ApiClient.getInstance().findInvesterList(req, new JsonResponseCallback<FindInvesterResp>(FindInvesterResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, FindInvesterResp resp) {
                // Stops the spinners on every answer, good or bad.
                stopLoading();
                // A null answer shows the fixed message; a failed answer shows the server's
                // errorMsg. In both cases the rows and pageNo stay as they were.
                if (resp == null || !"1".equals(resp.result) || resp.data == null) {
                    showToast(resp == null ? "没有更多数据" : resp.errorMsg);
                    return;
                }
                totalCount = resp.data.totalCount;
                // Cleared only when page 1 arrives, so the old rows stay visible while a refresh
                // is loading.
                if (pageNo == 1) {
                    investors.clear();
                }
                // pageNo moves on only when rows came back, so an empty page is asked for again
                // next time. With totalCount 25, the pages bring 10, 10 and 5 rows, pageNo ends at
                // 4, and load-more turns off at 25 rows.
                if (resp.data.list != null && !resp.data.list.isEmpty()) {
                    investors.addAll(resp.data.list);
                    pageNo++;
                }
                listView.setPullLoadEnable(investors.size() < totalCount);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                stopLoading();
                showRequestError();
            }
        });
    }

    /**
     * Stops both indicators, because either a refresh or a load-more may have started the request.
     */
    private void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.updateRefreshTime();
    }

    @Override
    public void onRefresh(int id) {
        refreshRecords();
    }

    @Override
    public void onLoadMore(int id) {
        // Checked again in case load-more fires after every row is held; it then turns itself off
        // instead of sending a request.
        if (investors.size() >= totalCount) {
            showToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else {
            loadPage();
        }
    }
}
