/*
 * Lists the logged-in user's funds page by page in an XListView with pull-to-refresh and
 * load-more. Every resume goes through onRefresh, which resets to page one and reloads. loadFunds
 * appends each page to funds, advances pageNum, and turns load-more off once funds reaches the
 * total row count. Tapping a row opens FundDetailActivity with the fund id and share figures as
 * strings.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.adapter.FundInfoAdapter;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.bean.MyFundInfo;
import com.mibevia.app.beans.request.MyFundInfoReq;
import com.mibevia.app.beans.response.MyFundInfoResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MyFundInfoActivity extends BaseMXActivity implements XListView.XListViewListener {
    @ViewInject(R.id.lv_contact)
    private XListView listView;
    private FundInfoAdapter adapter;
    private String fundId;
    private Double fundShares;
    private Double sharesRedemp;
    /**
     * The total row count reported by the server, updated on each non-empty page and compared
     * against funds.size() to decide whether more pages exist.
     */
    private int totalRows = 0;
    /**
     * Advanced only after a non-empty page arrives, so a failed or empty load asks for the same
     * page again.
     */
    private int pageNum = 1; //默认下次需要去加载的页码
    private int pageSize = 10; //默认一页的数据量
    private List<MyFundInfo> funds = new ArrayList<>();

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("我的基金");
        adapter=new FundInfoAdapter(funds,context);

        setupListView();
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_my_fund_info;
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page one each time the screen becomes visible again, including on return
        // from the detail screen.
        onRefresh(0);
    }


    private void setupListView() {
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                notePointUmeng("gz_22_01_01_01");

                // position runs one ahead of the funds index, so row 1 maps to funds[0].
                fundId=funds.get(position-1).fundId;
                fundShares=funds.get(position-1).fundShares;
                sharesRedemp=funds.get(position-1).sharesRedemp;

                Bundle bundle=new Bundle();
                bundle.putInt("type",2);
                bundle.putString("fnFundId",fundId);
                // Shares are sent as text, and a null Double becomes the string "null".
                bundle.putString("fundShares",""+String.valueOf(fundShares));
                bundle.putString("sharesRedemp",""+String.valueOf(sharesRedemp));
                startActivity(FundDetailActivity.class,bundle);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Registers this activity for onRefresh and onLoadMore with id 0, which neither handler
        // reads.
        listView.setXListViewListener(this, 0);//下拉刷新
        listView.setPullLoadEnable(true);//加载更多
        listView.updateRefreshTime();//更新刷新时间

    }


    private void loadFunds() {
        LoadingHelper.showLoading(context);
        MyFundInfoReq req=new MyFundInfoReq();
        req.userId=app.getLoginUserId();
        req.pageNum=pageNum;
        req.pageSize=pageSize;

        ApiClient.getInstance().findUserFundInfo(req, new JsonResponseCallback<MyFundInfoResp>(MyFundInfoResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, MyFundInfoResp response) {
                LoadingHelper.dismissLoading();
                // The refresh and load-more spinners stop on any success reply, before the result
                // is checked.
                stopListRefresh();
                if (null == response || !"1".equalsIgnoreCase(response.result)) {
                    showShortToast(response.errorMsg);
                    return;
                }
                if(response.data!=null) {
                    if(response.data.list.size()>0){
                        // The adapter is attached only when a page has items, so an empty first
                        // page leaves the list without it.
                        listView.setAdapter(adapter);
                        totalRows = response.data.totalRow;
                        // Page one replaces the list instead of appending, so a pull-to-refresh
                        // does not duplicate rows.
                        if (pageNum == 1) { //第一页时清空旧数据
                            funds.clear();
                        }
                        for (int i = 0; i < response.data.list.size(); i++) {
                            funds.add(response.data.list.get(i));
                        }
                        // For example, with totalRow 25 and pageSize 10, pages 1 and 2 leave 20
                        // items and load-more on; page 3 brings the count to 25 and turns it off.
                        if (totalRows <= funds.size()) { //说明没有更多的数据可以加载
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        pageNum++;
                    }
                }
                // Runs even when no data block or an empty list came back.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable error) {
                LoadingHelper.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //关闭界面时关闭加载框
        LoadingHelper.dismissLoading();
    }



    @Override
    public void onRefresh(int id) {
        pageNum = 1;
        loadFunds();
    }

    @Override
    public void onLoadMore(int id) {
        // Stops before a request once every row is loaded; before any load, totalRows is 0 and the
        // empty list also meets this check.
        if (funds.size() >= totalRows) {
            showShortToast("没有更多基金数据了");
            listView.setPullLoadEnable(false);
        } else {
            loadFunds();
        }
    }

    /**
     * Null-checked because a reply can arrive after the list view is gone; it also stamps a new
     * refresh time.
     */
    private void stopListRefresh() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.updateRefreshTime();
        }
    }

}
