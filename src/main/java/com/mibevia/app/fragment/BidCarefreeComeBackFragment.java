/*
 * Shows a paged, pull-to-refresh list of the user's invest-track records requested with status
 * sign "2", and opens a details screen when a row is tapped. resetAndLoad sets pageNo back to 1
 * and calls onNetworkRestored. It runs as soon as the fragment is created and again on each
 * pull-to-refresh, while load-more calls onNetworkRestored directly so the current pageNo is
 * requested. The success callback appends each non-empty page to records, advances pageNo, updates
 * totalCount, the count text and the load-more switch, then refreshes the adapter. records, pageNo
 * and totalCount are the state these paths share.
 */
package com.mibevia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.ActionListener;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.activity.BidCasefreeDetailsActivity;
import com.mibevia.app.adapter.InvestTrackAdapter;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.GetUserInvestTrackReq;
import com.mibevia.app.beans.response.GetUserInvestTrackResp;
import com.mibevia.app.beans.response.GetUserInvestTrackResp.InvestRecord;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.TabSwitchUtils;
import com.mibevia.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class BidCarefreeComeBackFragment extends BaseMinXinFragment implements ActionListener,
		XListView.XListViewListener {

	@ViewInject(R.id.retrieving_container_listview)
	private XListView listView;
	private int statusFlag = 0;
	private List<InvestRecord> records = new ArrayList<InvestRecord>();
	private InvestTrackAdapter adapter;
	/**
	 * Next page to request, counting from 1; it advances only after a successful non-empty page
	 * and is reset to 1 by resetAndLoad.
	 */
	private int pageNo = 1;
	/**
	 * Compared with the length of each returned page to decide whether more pages may exist, so it
	 * has to agree with the "10" sent as req.pageSize.
	 */
	private int pageSize = 10;
	@ViewInject(R.id.ll_top_text)
	private LinearLayout topTextContainer;
	@ViewInject(R.id.top_text)
	private TextView topText;
	@ViewInject(R.id.no_data)
	private RelativeLayout noDataView;
	/**
	 * Total reported by the server with the last non-empty page; onLoadMore stops asking once
	 * records holds that many.
	 */
	private int totalCount = 0;
	private InvestRecord selectedRecord;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first page request starts here, before onCreateView builds the list, so the request
		// is already running while the view is inflated.
		resetAndLoad();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.retrieving_fragment, container, false);
		// Injection has to run before initView, which uses listView.
		ViewUtils.inject(this, rootView);
		initView();
		return rootView;
	}

	@Override
	public void initView() {
		// The adapter is built without a context or list and is handed records afterwards; records
		// is then changed in place and each successful response ends with notifyDataSetChanged.
		adapter = new InvestTrackAdapter(null, null);
		adapter.setListener(this);
		adapter.setRecords(records);
		listView.setDivider(null);
		listView.setAdapter(adapter);
		unsubscribeAll();
	}

	private void unsubscribeAll() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
				// Taps are ignored until rows are loaded; the position is shifted down by one, so
				// tapping position 3 opens records.get(2).
				if (records.size() > 0) {
					// position 0 is the list header
					selectedRecord = records.get((position - 1));
					Bundle bundle = new Bundle();
					bundle.putSerializable("investRecordInfo", selectedRecord);
					openActivity(BidCasefreeDetailsActivity.class, bundle);
				}
			}
		});
		// Registers this fragment for onRefresh and onLoadMore; load-more starts off and is only
		// turned on when a full page arrives.
		listView.setXListViewListener(this, 0);
		listView.setPullLoadEnable(false);
		listView.setRefreshTime();
	}

	public void onNetworkRestored() {
		LoadingHelper.showLoading(getActivity());
		GetUserInvestTrackReq req = new GetUserInvestTrackReq();
		req.userId = app.getLoginUserId();
		// The status sign picks which records this tab lists; the sibling list fragments send "1"
		// and "3".
		req.statusSign = "2";
		req.pageNo = "" + pageNo;
		req.pageSize = "10";
		ApiClient.getInstance().getUserInvestTrack(req,
				new JsonResponseCallback<GetUserInvestTrackResp>(GetUserInvestTrackResp.class) {


					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  GetUserInvestTrackResp resp) {
						LoadingHelper.hideLoading();
						// Stops both the refresh and the load-more indicator, whichever one
						// started this request.
						finishLoading();
						if (resp != null) {
							// Only a result of "1" counts as success; any other result shows the
							// server's errorMsg and leaves the list as it was.
							if (resp != null && resp.result.equalsIgnoreCase("1")) {
								if (resp.data.list != null && resp.data.list.size() > 0) {
									noDataView.setVisibility(View.GONE);
									totalCount = resp.data.totalCount;

									// A short page means the end was reached: with pageSize 10 a
									// page of 7 rows turns load-more off, while a page of 10 keeps
									// it on.
									if (resp.data.list.size() < pageSize) {
										listView.setPullLoadEnable(false);
									} else {
										listView.setPullLoadEnable(true);
									}
									// On the first page the old rows are dropped, so a refresh
									// replaces the list instead of appending to it.
									if (pageNo == 1) {
										records.clear();
									}
									records.addAll(resp.data.list);
									// After a first page of 10 rows pageNo becomes 2, so the next
									// load-more asks for page 2.
									pageNo++;

									topText.setText(totalCount + "");

								} else {
									// An empty later page keeps the loaded rows; only an empty
									// first page shows the no-data view and hides the count.
									if (pageNo == 1) {
										noDataView.setVisibility(View.VISIBLE);
										topTextContainer.setVisibility(View.INVISIBLE);
									}
								}
								adapter.notifyDataSetChanged();
							} else {
								showToast(resp.errorMsg);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// The empty state appears only when nothing has been loaded yet; rows from
						// earlier pages stay on screen.
						if (records.size() == 0) {
							noDataView.setVisibility(View.VISIBLE);
							topTextContainer.setVisibility(View.INVISIBLE);
						}
						LoadingHelper.hideLoading();
						showProgress();
					}
				});
	}

	@Override
	@OnClick({ R.id.bt_invest })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_invest:
				// The invest button switches the invest tab to index 2.
				TabSwitchUtils.switchInvestTab(2);
				break;
			default:
				break;
		}
	}

	@Override
	public void onAction(int key, Object value) {

	}

	@Override
	public void onRefresh(int id) {
		resetAndLoad();
	}

	private void resetAndLoad() {
		pageNo = 1;
		onNetworkRestored();
	}

	@Override
	public void onLoadMore(int id) {
		// With totalCount 20 and 20 rows loaded, this shows a no-more-data toast and turns
		// load-more off instead of requesting page 3.
		if (records.size() >= totalCount) {
			showToast("没有更多数据");
			listView.setPullLoadEnable(false);
		} else {
			onNetworkRestored();
		}
	}

	private void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime();
	}
}
