/*
 * Shows the logged-in user's redemption history as a paged list with pull-to-refresh and
 * load-more. loadData and onRefresh reset pageNo to 1 and call loadHistory, which requests one
 * page of pageSize rows. onLoadMore calls loadHistory again with whatever page counter the
 * previous success left behind. Each successful response records totalRow from the server, adds
 * rows to redemptionHistories and advances pageNo, so the list and the counter are shared state
 * that only the success callback moves forward.
 */
package com.mibevia.app.activity;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.adapter.RedemptionHistoryAdapter;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.RedemptionHistoryReq;
import com.mibevia.app.beans.response.RedemptionHistoryResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class RedemptionHistoryActivity extends BaseMXActivity implements XListView.XListViewListener {

    @ViewInject(R.id.lv_contact)
    private XListView listView;
    /**
     * Backing list shared with the field adapter; the success callback clears it when page 1
     * arrives and otherwise appends to it.
     */
    private ArrayList<RedemptionHistoryResp.Data.RedemptionHistory> redemptionHistories
            = new ArrayList<RedemptionHistoryResp.Data.RedemptionHistory>();
    private RedemptionHistoryAdapter adapter = new RedemptionHistoryAdapter(redemptionHistories);
    /**
     * Server-reported total row count, compared against the list size to decide whether load-more
     * stays enabled.
     */
    private int totalRow;
    private int pageSize = 4;
    private int pageNo = 1;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_redemption_history;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("赎回历史", new MiddleClickListener[0]);
        // The list starts with an empty adapter of its own; the first page later installs the
        // field adapter in its place.
        ArrayList<RedemptionHistoryResp.Data.RedemptionHistory> data = new ArrayList<>();
        RedemptionHistoryAdapter adapter = new RedemptionHistoryAdapter(data);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this, 0);
        // Load-more stays off until a response shows more rows on the server than in the list.
        listView.setPullLoadEnable(false);
        listView.updateRefreshTime();
    }

    @Override
    public void loadData() {
        pageNo = 1;
        loadHistory();
    }

    private void loadHistory() {
        RedemptionHistoryReq req = new RedemptionHistoryReq();
        req.userId = app.getLoginUserId();
        // Paging values are sent to the server as strings.
        req.pageNo = pageNo + "";
        req.pageSize = pageSize + "";
        LoadingHelper.show(this);
        ApiClient.getInstance().findRedemptionTrack(req,new JsonResponseCallback<RedemptionHistoryResp>(RedemptionHistoryResp.class) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, RedemptionHistoryResp resp) {
                        LoadingHelper.dismiss();
                        // Both indicators are stopped on every response, since the same method
                        // serves refresh and load-more.
                        listView.stopLoadMore();
                        listView.stopRefresh();
                        listView.updateRefreshTime();

                        if(resp==null||resp.data==null){
                            return;
                        }

                        totalRow = resp.data.totalRow;
                        if (resp.data.list != null) {
                            // A first-page response replaces the list, so a refresh does not
                            // duplicate rows.
                            if (pageNo == 1) {
                                redemptionHistories.clear();
                            }
                            redemptionHistories.addAll(resp.data.list);
                            // For example, totalRow 10 with 4 rows loaded enables load-more; this
                            // callback only turns it on, and onLoadMore turns it off.
                            if (totalRow > redemptionHistories.size()) {
                                listView.setPullLoadEnable(true);
                            }
                            if (pageNo == 1) {
                                adapter = new RedemptionHistoryAdapter(redemptionHistories);
                                listView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // Advances only when the response carried a list, so the next
                            // load-more asks for the following page.
                            pageNo++;
                        }
                        if(redemptionHistories.size()<=0||redemptionHistories==null){
                            showShortToast("无赎回记录");
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String message, Throwable throwable) {
                        LoadingHelper.dismiss();
                        listView.stopLoadMore();
                        listView.stopRefresh();
                    }
                });
    }

    @Override
    public void onRefresh(int i) {
        pageNo = 1;
        loadHistory();
    }

    @Override
    public void onLoadMore(int i) {
        // With totalRow 10 and 8 rows loaded another page is requested; at 10 rows load-more is
        // switched off and a no-more-data toast is shown.
        if (totalRow > redemptionHistories.size()) {
            loadHistory();
        } else {
            listView.setPullLoadEnable(false);
            showShortToast("没有更多数据");
            listView.stopLoadMore();
        }
    }
}
