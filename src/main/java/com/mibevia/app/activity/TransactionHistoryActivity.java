/*
 * Shows the logged-in user's account log as a paged list, fetched with a GET URL carrying userId,
 * pageNo and pageSize. initView injects the views, builds the list and adapter, then loads page 1.
 * Pull-to-refresh starts again from page 1, and load-more asks for the next page until the loaded
 * count reaches the server's totalRow. accountLogs is the list the adapter reads, so a page is
 * shown by clearing or appending to it and then calling notifyDataSetChanged.
 */
package com.mibevia.app.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.adapter.TransactionHistoryAdapter;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.response.FindAccountLogResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.TabSwitchUtils;
import com.mibevia.app.view.XListView;
import com.app.mobile.base.http.callback.JsonResponseCallback;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class TransactionHistoryActivity extends BaseMXActivity implements XListView.XListViewListener{

	@ViewInject(R.id.transaction_history_listview)
	private XListView listView;
	
	@ViewInject(R.id.no_data)
	private RelativeLayout noDataLayout;
	
	private TransactionHistoryAdapter adapter;
	
	/**
	 * The same list instance is passed to the adapter in setupViews, and it is only cleared and
	 * appended to, never reassigned.
	 */
	private List<FindAccountLogResp.Data.AccountLog> accountLogs = new ArrayList<FindAccountLogResp.Data.AccountLog>();
	
	/**
	 * The 1-based page to request next. It is reset to 1 by resetAndLoad and incremented only
	 * after a successful page that is not empty.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	
	/**
	 * The total row count from the last successful response. onLoadMore compares the loaded size
	 * against it.
	 */
	private int totalRow = 0;
	
	 @Override
    public int setLayoutResId() {
        return R.layout.transaction_history_activity;
    }
	 
	@Override
	public void initView() {
		// Injection must run before setupViews, because listView and noDataLayout stay null until
		// then.
		ViewUtils.inject(this);
		setupViews();
		resetAndLoad();
	}
	@Override
	public void loadData() {
	}
	
	public void setupViews(){
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("资金动态", new BaseMXActivity.MiddleClickListener[0]);
		adapter = new TransactionHistoryAdapter();
		adapter.setLogs(accountLogs);
		listView.setDivider(null);
		listView.setAdapter(adapter);
		setupListView();
	}
	
	private void setupListView(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		// Routes the list's pull-to-refresh and load-more gestures to onRefresh and onLoadMore.
		listView.setXListViewListener(this, 0);
		listView.setPullLoadEnable(true);
		listView.updateRefreshTime();
	}
	
	public void loadAccountLogs(){
		final String userId = app.getLoginUserId();
		LoadingHelper.show(this);
		// For example, page 2 gives
		// "/accountLog/findAccountLog.mxd?userId=<id>&pageNo=2&pageSize=10".
		String url = "/accountLog/findAccountLog.mxd?userId=" + userId + "&pageNo="
				+ pageNo + "&pageSize=" +pageSize;
		ApiClient.getInstance().findAccountLog(url, new JsonResponseCallback<FindAccountLogResp>(FindAccountLogResp.class) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					FindAccountLogResp response) {
				LoadingHelper.dismiss();
				stopListViewLoading();
				if(response != null){
					if(response.result.equalsIgnoreCase("1")){
						totalRow = response.data.totalRow;
						if(response.data.list != null && response.data.list.size() > 0){
							// A page shorter than pageSize, such as 7 of 10, is taken as the last
							// page, so load-more is turned off.
							if(response.data.list.size() <pageSize){
								listView.setPullLoadEnable(false);
							}else {
								listView.setPullLoadEnable(true);
							}
							// Page 1 replaces whatever was loaded before, and later pages are
							// appended.
							if(pageNo == 1){
								accountLogs.clear();
							}
							for(FindAccountLogResp.Data.AccountLog log : response.data.list){
								accountLogs.add(log);
							}
							// Advances only after rows arrive, so an empty reply leaves the next
							// request on the same page.
							pageNo++;
							listView.setVisibility(View.VISIBLE);
							noDataLayout.setVisibility(View.GONE);
						}else {
							noDataLayout.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
						adapter.notifyDataSetChanged();
					}else {
						// A result other than "1" shows the server's errorMsg and leaves the list
						// and its visibility unchanged.
						showShortToast(response.errorMsg);
					}
				}else {
					noDataLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable error) {
				LoadingHelper.dismiss();
				showNoNetWorkToast();
				noDataLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		});
	}
	
	@Override
	@OnClick({R.id.iv_topbar_left,R.id.bt_invest})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_topbar_left:
			this.finish();
			break;
		case R.id.bt_invest:
			TabSwitchUtils.switchTab(1);
			break;
		}
	}

	@Override
	public void onRefresh(int id) {
		resetAndLoad();
	}
	
	private void resetAndLoad(){
		pageNo = 1;
		loadAccountLogs();
	}

	@Override
	public void onLoadMore(int id) {
		// For example, with 20 rows loaded and totalRow 20, this shows a toast and disables
		// load-more instead of sending a request.
		if(accountLogs.size() >= totalRow){
			showShortToast("没有更多数据");
			listView.setPullLoadEnable(false);
		}else {
			loadAccountLogs();
		}
	}
	
	private void stopListViewLoading(){
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.updateRefreshTime();
	}

}
