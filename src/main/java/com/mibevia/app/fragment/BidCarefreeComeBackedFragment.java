/*
 * Lists the user's invest-track records requested with status sign "3" in a paged, pull-to-refresh
 * list; tapping a row opens the details screen with the record and a "request" marker.
 * onCreateView injects the views, wires the list through initView, and then starts page 1 through
 * resetAndLoad. Later loads come from pull-to-refresh, which resets pageNo, and from load-more,
 * which reuses the current pageNo. The success callback merges each page into records, moves
 * pageNo forward, stores totalCount for the load-more check, and notifies the adapter.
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

public class BidCarefreeComeBackedFragment extends BaseMinXinFragment implements
		ActionListener, XListView.XListViewListener {

	@ViewInject(R.id.retrieved_container_listview)
	private XListView listView;
	private int statusFlag = 0;
	private List<InvestRecord> records = new ArrayList<InvestRecord>();
	private InvestTrackAdapter adapter;
	/**
	 * Page to send next, counting from 1; only a successful non-empty response increments it.
	 */
	private int pageNo = 1;
	/**
	 * Holds the expected full page length and is checked against each response; it matches the
	 * "10" sent in the request.
	 */
	private int pageSize = 10;
	@ViewInject(R.id.ll_top_text)
	private LinearLayout topTextContainer;
	@ViewInject(R.id.top_text)
	private TextView topText;
	@ViewInject(R.id.no_data)
	private RelativeLayout noDataView;
	/**
	 * Server total from the latest non-empty page, compared with records.size() before any
	 * load-more request.
	 */
	private int totalCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.retrieved_fragment, container,
				false);
		ViewUtils.inject(this, rootView);
		initView();
		// Loading starts only after initView, so listView, the adapter and the views used by the
		// callbacks are in place.
		resetAndLoad();
		return rootView;
	}

	@Override
	public void initView() {
		adapter = new InvestTrackAdapter(null, null);
		adapter.setListener(this);
		// records is handed to the adapter once and from then on only changed in place, with
		// notifyDataSetChanged after each successful response.
		adapter.setRecords(records);
		listView.setDivider(null);
		listView.setAdapter(adapter);
		unsubscribeAll();
	}

	private void unsubscribeAll() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				if (records.size() > 0) {
					// position 0 is the list header
					InvestRecord record = records.get((position - 1));
					Bundle bundle = new Bundle();
					bundle.putSerializable("investRecordInfo", record);
					// The extra "request" string goes to the details activity alongside the
					// record.
					bundle.putString("request", "RetrievedFragment");
					openActivity(BidCasefreeDetailsActivity.class, bundle);
				}
			}
		});
		// This fragment receives both refresh and load-more events; load-more stays disabled until
		// a page of pageSize rows comes back.
		listView.setXListViewListener(this, 0);
		listView.setPullLoadEnable(false);
		listView.setRefreshTime();
	}

	public void onNetworkRestored() {
		LoadingHelper.showLoading(getActivity());
		GetUserInvestTrackReq req = new GetUserInvestTrackReq();
		req.userId=app.getLoginUserId();
		// The status sign selects this tab's records; the other list fragments send "1" and "2".
		req.statusSign="3";
		// pageNo is 1 after a reset or the next unread page after earlier successful loads.
		req.pageNo = pageNo + "";
		req.pageSize = "10";
		ApiClient.getInstance().getUserInvestTrack(req,
				new JsonResponseCallback<GetUserInvestTrackResp>(GetUserInvestTrackResp.class) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							GetUserInvestTrackResp resp) {
						LoadingHelper.hideLoading();
						// Both list indicators are stopped here, whether the request came from
						// refresh or from load-more.
						finishLoading();
						if (resp != null) {
							// A result other than "1" shows the server's errorMsg and leaves
							// records unchanged.
							if (resp != null
									&& resp.result
											.equalsIgnoreCase("1")) {
								if (resp.data.list != null && resp.data.list.size() > 0) {
									noDataView.setVisibility(View.GONE);
									totalCount = resp.data.totalCount;

									// A page of fewer than pageSize rows is taken as the last one:
									// 4 rows turns load-more off, 10 rows leaves it on.
									if (resp.data.list.size() < pageSize) {
										listView.setPullLoadEnable(false);
									} else {
										listView.setPullLoadEnable(true);
									}
									// Page 1 replaces the current rows, so pull-to-refresh never
									// duplicates records.
									if (pageNo == 1) {
										records.clear();
									}
									records.addAll(resp.data.list);
									// The counter moves on only here, so a load-more after page 3
									// requests page 4.
									pageNo++;

									topText.setText(totalCount + "");

								} else {
									// When a later page comes back empty the existing rows remain;
									// the no-data view is shown only for an empty first page.
									if (pageNo == 1) {
										noDataView.setVisibility(View.VISIBLE);
										topTextContainer
												.setVisibility(View.INVISIBLE);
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
						// A failure shows the empty state only if no rows were ever loaded; rows
						// already shown are kept.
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
		// Once records.size() reaches totalCount, for example 35 of 35, this shows a no-more-data
		// toast and disables load-more instead of sending a request.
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
