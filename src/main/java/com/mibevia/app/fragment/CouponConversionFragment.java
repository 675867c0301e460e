/*
 * Shows the signed-in user's /jfOrder/findJfOrderVoList records requested with orderType 0 in a
 * pull-to-refresh XListView, ten per page, and opens TwoDimensionCodeActivity for a tapped record.
 * onCreate starts the page-1 load through reloadData. onCreateView injects the views and builds
 * the adapter over the shared items list, which the response handler fills. onRefresh resets
 * pageNo to 1 and reloads. onLoadMore requests the next page until items reaches the server's
 * totalRow, and each successful response stops both list indicators.
 */
package com.mibevia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.AppLog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.activity.TwoDimensionCodeActivity;
import com.mibevia.app.adapter.ConversionListAdapter;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.response.JfOrderListResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class CouponConversionFragment extends BaseMinXinFragment
		implements XListView.XListViewListener {

	@ViewInject(R.id.record_conversion_container_listview)
	private XListView listView;

	/**
	 * listview adapter
	 */
	private ConversionListAdapter adapter;

	@ViewInject(R.id.no_data)
	private RelativeLayout noDataLayout;

	/**
	 * Shared backing list: the adapter is built over this same instance, so the response handler
	 * changes it in place and then calls notifyDataSetChanged instead of replacing it.
	 */
	private List<JfOrderListResp.Data.JfInfo> items = new ArrayList<>();

	/**
	 * listview总条目数
	 */
	private int totalRow;
	/**
	 * 当前列表页码
	 */
	private int pageNo = 1;

	/**
	 * 每页加载的条目数
	 */
	private int pageSize = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		reloadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.entity_conversion_fragment_layout, container, false);
		ViewUtils.inject(this, rootView);
		initViews();
		return rootView;
	}

	public void onNetworkRestored() {
		// The query uses the current pageNo, so this one method serves first load, refresh and
		// load-more. pageNo only advances after a non-empty page arrives, so a failed or empty
		// response makes the next call ask for the same page again.
		String path = "/jfOrder/findJfOrderVoList.mxd?userId=" + app.getLoginUserId() + "&pageNo=" + pageNo + "&pageSize=" + pageSize + "&orderType=" + 0;
		LoadingHelper.show(getActivity());
		ApiClient.getInstance().findJfOrderList(path, new JsonResponseCallback<JfOrderListResp>(JfOrderListResp.class) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, final JfOrderListResp data) {
				LoadingHelper.dismiss();
				stopRefreshing();
				if (data != null) {
					if (data != null && data.result.equalsIgnoreCase("1")) {
						if (data.data.list != null && data.data.list.size() > 0) {
							// A short page ends paging: with pageSize 10, a response of 7 rows
							// turns pull-up loading off, while 10 rows keeps it on. totalRow goes
							// through Integer.parseInt, which throws NumberFormatException on a
							// non-numeric value.
							noDataLayout.setVisibility(View.GONE);
							// 总条目数
							totalRow = Integer.parseInt(data.data.totalRow);
							// 已加载全部数据, 不允许再上拉加载
							if (data.data.list.size() < pageSize)
								listView.setPullLoadEnable(false);
							else
								listView.setPullLoadEnable(true);

							// Page 1 means a first load or a refresh, so old rows are dropped
							// before appending; later pages are appended after the existing rows.
							if (pageNo == 1)
								items.clear();

							for (JfOrderListResp.Data.JfInfo temp : data.data.list) {
								items.add(temp);
							}
							pageNo++;
						} else {
							// An empty or missing list shows the no-data layout and leaves items
							// and pageNo as they were.
							noDataLayout.setVisibility(View.VISIBLE);
						}
						adapter.notifyDataSetChanged();

					} else {
						showToast(data.errorMsg);
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				LoadingHelper.dismiss();
				showProgress();
			}
		});
	}

	@Override
	public void initViews() {
		adapter = new ConversionListAdapter(getActivity(), items);
		listView.setDivider(null);
		listView.setAdapter(adapter);
		initListView();
	}

	private void initListView() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The click position is one past the list index, so position 1 opens items.get(0).
				AppLog.debug("position:" + arg2);
				// 进入详情
				JfOrderListResp.Data.JfInfo info = items.get(arg2 - 1);

				Bundle bundle = new Bundle();
				bundle.putSerializable("jfInfo", info);
				openActivity(TwoDimensionCodeActivity.class, bundle);
			}
		});
		listView.setXListViewListener(this, 0);
		// Pull-up loading starts off; the first response that brings a full page turns it on.
		listView.setPullLoadEnable(false);// 上拉加载
		listView.updateRefreshTime();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onRefresh(int pos) {
		reloadData();
	}

	private void reloadData() {
		pageNo = 1;
		onNetworkRestored();
	}

	@Override
	public void onLoadMore(int pos) {
		// Stops requests past the end: with totalRow 25, once 25 rows are held the no-more-data
		// toast shows and pull-up is switched off without a network call.
		if (items.size() >= totalRow) {
			showToast("没有更多数据");
			listView.setPullLoadEnable(false);
		} else {
			onNetworkRestored();
		}
	}

	/**
	 * Runs on every successful response to end whichever of the pull-down or pull-up indicators is
	 * active and to stamp the refresh time.
	 */
	private void stopRefreshing() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.updateRefreshTime();
	}
}
