/*
 * Shows one page-by-page list of the user's investment records, filtered by borrowStatus and
 * fetched ten at a time by loadPage. onCreateView builds the list and calls onRefresh, which
 * resets pageNo to 1. onLoadMore fetches the next page. The success callback clears the list only
 * for page 1, appends the rows, moves pageNo forward, and then updates the count, the empty views
 * and whether pull-to-load is on. A subclass changes only borrowStatus, layoutId and listId in its
 * constructor. Constructor bodies run after field initializers, so the subclass values replace
 * these defaults before onCreateView reads them.
 */
package com.mibevia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.mibevia.R;
import com.mibevia.app.activity.RetrieveDetailsActivity;
import com.mibevia.app.adapter.InvestRecordAdapter;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.beans.response.InvestRecordResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.TabSwitchUtils;
import com.mibevia.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/** The user's loans being repaid (borrowStatus 7), ten a page; a row opens its repayment details. */
public class RetrievingFragment extends BaseMinXinFragment implements XListView.XListViewListener {

    /**
     * These are package-private so a subclass constructor can overwrite them. They must be set
     * before onCreateView, which inflates layoutId and looks up listId, and before any request is
     * built from borrowStatus.
     */
    String borrowStatus = "7";
    int layoutId = R.layout.retrieving_fragment;
    int listId = R.id.retrieving_container_listview;

    private static final int PAGE_SIZE = 10;
    private XListView listView;
    private TextView countText;
    private View countLayout, noDataLayout;
    private InvestRecordAdapter adapter;
    private final List<InvestRecordResp.Data.InvestRecordInfo> items = new ArrayList<>();
    /**
     * pageNo is the next page to request. totalRow is the server's total row count, taken from the
     * last page that held rows.
     */
    private int pageNo = 1, totalRow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        listView = (XListView) rootView.findViewById(listId);
        countText = (TextView) rootView.findViewById(R.id.top_text);
        countLayout = rootView.findViewById(R.id.ll_top_text);
        noDataLayout = rootView.findViewById(R.id.no_data);
        rootView.findViewById(R.id.bt_invest).setOnClickListener(v -> TabSwitchUtils.switchTab(1));
        adapter = new InvestRecordAdapter(getActivity(), items);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The XListView may put header rows above the data, so the row position is shifted.
            // With one header, position 1 maps to items index 0. Taps on headers or on the footer
            // fall outside the range and are ignored.
            int index = position - listView.getHeaderViewsCount();
            if (index >= 0 && index < items.size()) {
                openDetails(items.get(index));
            }
        });
        // The first load starts when the view is created, not on resume. Returning to this screen
        // does not reload it.
        onRefresh(0);
        return rootView;
    }

    void openDetails(InvestRecordResp.Data.InvestRecordInfo record) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("investRecordInfo", record);
        // The simple name of the runtime class is sent, so the details screen gets
        // "RetrievedFragment" when this code runs in that subclass.
        bundle.putString("request", getClass().getSimpleName());
        openActivity(RetrieveDetailsActivity.class, bundle);
    }

    private void loadPage() {
        String url = "/investRecord/investRecordListCg.mxd?userId=" + app.getLoginUserId() + "&pageNo=" + pageNo
                + "&pageSize=" + PAGE_SIZE + "&borrowStatus=" + borrowStatus;
        ApiClient.getInstance().findInvestRecord(url, new JsonResponseCallback<InvestRecordResp>(InvestRecordResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, InvestRecordResp resp) {
                // Stops both the refresh and the load-more indicators, whichever of them started
                // this request.
                stopLoading();
                // A null body, a result other than "1" (compared ignoring case) or missing data
                // leaves the list unchanged. Only a non-null response shows its error message.
                if (resp == null || !"1".equalsIgnoreCase(resp.result) || resp.data == null) {
                    if (resp != null) {
                        showToast(resp.errorMsg);
                    }
                    return;
                }
                // Clearing only for page 1 makes a refresh replace the rows, while a load-more
                // appends to them.
                if (pageNo == 1) {
                    items.clear();
                }
                // An empty page leaves pageNo and totalRow unchanged, so the next load asks for
                // the same page again.
                if (resp.data.list != null && !resp.data.list.isEmpty()) {
                    totalRow = resp.data.totalRow;
                    items.addAll(resp.data.list);
                    pageNo++;
                }
                countText.setText(String.valueOf(totalRow));
                boolean empty = items.isEmpty();
                noDataLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
                countLayout.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
                // Example: with totalRow 25, the list holds 10 rows after page 1, so loading stays
                // on. After page 3 it holds 25 rows, pageNo is 4, and loading is turned off.
                listView.setPullLoadEnable(items.size() < totalRow);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                stopLoading();
                showRequestError();
            }
        });
    }

    private void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.updateRefreshTime();
    }

    @Override
    public void onRefresh(int id) {
        pageNo = 1;
        loadPage();
    }

    @Override
    public void onLoadMore(int id) {
        // Guards against a load-more gesture after the last page. It shows a "no more data" toast
        // and turns the footer off instead of sending a request.
        if (items.size() >= totalRow) {
            showToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else {
            loadPage();
        }
    }
}
