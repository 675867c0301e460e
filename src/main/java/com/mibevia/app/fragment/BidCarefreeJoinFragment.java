/*
 * Shows a paged, pull-to-refresh list of the user's invest-track records requested with status
 * sign "1". onCreateView injects the views, runs initView to build the adapter and listeners, and
 * then loads page 1 through resetAndLoad. Pull-to-refresh repeats that reset, and load-more
 * requests the current pageNo unless every record counted by totalCount is already loaded. The
 * success callback appends each page to records, advances pageNo, and refreshes the count text,
 * the load-more switch and the adapter.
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

public class BidCarefreeJoinFragment extends BaseMinXinFragment implements
		ActionListener, XListView.XListViewListener {
	@ViewInject(R.id.tendering_container_listview)
	private XListView listView;

	private List<InvestRecord> records = new ArrayList<InvestRecord>();
	/**
	 * Server total from the last non-empty page; it stays 0 until one arrives, so load-more before
	 * then finds records.size() at or above it and does not request.
	 */
	private int totalCount;
	private InvestTrackAdapter adapter;
	/**
	 * Page number sent with the next request, counting from 1, reset by resetAndLoad and
	 * incremented after each non-empty page.
	 */
	private int pageNo = 1;
	/**
	 * Used to detect the last page and has to match the "10" sent as req.pageSize.
	 */
	private int pageSize = 10;
	@ViewInject(R.id.ll_top_text)
	private LinearLayout topTextContainer;
	@ViewInject(R.id.top_text)
	private TextView topText;
	@ViewInject(R.id.no_data)
	private RelativeLayout noDataView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tendering_fragment, container, false);
		ViewUtils.inject(this, rootView);
		initView();
		// The first request starts after initView, so the list and the views touched by the
		// callbacks already exist.
		resetAndLoad();
		return rootView;
	}

	@Override
	public void initView() {
		// The adapter is created with records, which is later changed in place, with
		// notifyDataSetChanged after each successful response.
		adapter = new InvestTrackAdapter(getActivity(), records);
		adapter.setListener(this);
		listView.setDivider(null);
		listView.setAdapter(adapter);
		unsubscribeAll();
	}

	private void unsubscribeAll() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {

			}
		});
		// Registers for refresh and load-more; load-more begins disabled and is turned on only
		// after a full page.
		listView.setXListViewListener(this, 0);
		listView.setPullLoadEnable(false);
		listView.setRefreshTime();
	}

	public void onNetworkRestored() {
		LoadingHelper.showLoading(getActivity());
		GetUserInvestTrackReq req = new GetUserInvestTrackReq();
		req.userId = app.getLoginUserId();
		// Status sign "1" selects this tab's records; the sibling list fragments send "2" and "3".
		req.statusSign = "1";
		req.pageNo = pageNo + "";
		req.pageSize = "10";
		ApiClient.getInstance().getUserInvestTrack(req,
				new JsonResponseCallback<GetUserInvestTrackResp>(GetUserInvestTrackResp.class) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							GetUserInvestTrackResp resp) {
						LoadingHelper.hideLoading();
						// Both the refresh and load-more indicators stop, whichever action
						// triggered the request.
						finishLoading();
						if (resp != null) {
							// Only result "1" is handled as data; other results show the server's
							// errorMsg.
							if (resp != null
									&& resp.result
											.equalsIgnoreCase("1")) {
								if (resp.data.list != null&&resp.data.list.size()>0) {
									noDataView.setVisibility(View.GONE);
									totalCount = resp.data.totalCount;

									// With pageSize 10, a page of 9 rows turns load-more off and a
									// page of 10 leaves it on.
									if (resp.data.list.size() < pageSize) {
										listView.setPullLoadEnable(false);
									} else {
										listView.setPullLoadEnable(true);
									}
									// The first page clears earlier rows, so a refresh shows fresh
									// data rather than a longer list.
									if (pageNo == 1) {
										records.clear();
									}
									records.addAll(resp.data.list);
									pageNo++;

									topText.setText(totalCount + "");

								} else {
									// An empty page after the first keeps what is shown; the
									// no-data view and hidden count appear only for an empty first
									// page.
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
						// On failure the empty state is shown only if records is still empty.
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
		// With 12 records loaded and totalCount 12, this shows a no-more-data toast and disables
		// load-more instead of requesting.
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
