/*
 * Shows the signed-in user's coupon tickets requested with type=0 and status=3 in a
 * pull-to-refresh XListView, ten per page, through CouponAdapter2; tapping an item does nothing.
 * onCreate starts page 1 through reloadData, and onCreateView injects the views and binds the
 * adapter to the shared items list. The response handler appends pages, toggles the no-data layout
 * and the top text, and stops the refresh indicators. onLoadMore asks for further pages until
 * items reaches totalCount.
 */
package com.mibevia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.adapter.CouponAdapter2;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.response.FindAllCouponTicketResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ExpireArchFragment extends BaseMinXinFragment
		implements XListView.XListViewListener {

	@ViewInject(R.id.my_arch_container_listview)
	private XListView listView;

	/**
	 * listview adapter
	 */
	private CouponAdapter2 adapter;

	@ViewInject(R.id.no_data)
	private RelativeLayout noDataLayout;

	@ViewInject(R.id.top_text)
	private TextView topText;


	/**
	 * The adapter shares this list instance, so the response handler fills it in place before
	 * calling notifyDataSetChanged.
	 */
	private List<FindAllCouponTicketResp.Data.CouponInfo> items = new ArrayList<>();

	/**
	 * listview总条目数
	 */
	private int totalCount;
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
		rootView = inflater.inflate(R.layout.my_arch_fragment_use, container, false);
		ViewUtils.inject(this, rootView);
		initViews();
		return rootView;
	}

	public void onNetworkRestored() {
		String path = "/couponTicket/findAllCouponTicketNew.mxd?userId="
				+ app.getLoginUserId() + "&type=0&status=" + 3 + "&pageNo=" + pageNo + "&pageSize=" + pageSize;
		LoadingHelper.show(getActivity());
		ApiClient.getInstance().findAllCouponTicketList(path, new JsonResponseCallback<FindAllCouponTicketResp>(FindAllCouponTicketResp.class) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, final FindAllCouponTicketResp data) {
				LoadingHelper.dismiss();
				stopRefreshing();
				if (data != null) {
					if (data != null && data.result.equalsIgnoreCase("1")) {
						if (data.data.list != null && data.data.list.size() > 0) {
							// The top text shows only while there are tickets and is hidden
							// together with the list in the no-data case. With pageSize 10, a page
							// of 6 rows turns pull-up loading off and a page of 10 leaves it on.
							noDataLayout.setVisibility(View.GONE);
							topText.setVisibility(View.VISIBLE);
							// 总条目数
							totalCount = data.data.totalCount;
							// 已加载全部数据, 不允许再上拉加载
							if (data.data.list.size() < pageSize)
								listView.setPullLoadEnable(false);
							else
								listView.setPullLoadEnable(true);

							// Page 1 comes from a first load or a refresh, so the previous tickets
							// are cleared; other pages are appended.
							if (pageNo == 1)
								items.clear();

							for (FindAllCouponTicketResp.Data.CouponInfo temp : data.data.list) {
								items.add(temp);
							}
							pageNo++;
						} else {
							// An empty or missing list shows the no-data layout and keeps items
							// and pageNo as they were.
							noDataLayout.setVisibility(View.VISIBLE);
							topText.setVisibility(View.GONE);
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
		adapter = new CouponAdapter2(getActivity(), items);
		listView.setDivider(null);
		listView.setAdapter(adapter);
		initListView();
	}

	private void initListView() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
		listView.setXListViewListener(this, 0);
		// Pull-up loading begins off and is enabled by the first response that returns a full
		// page.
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
		// Once items holds totalCount rows, for example 20 of 20, the no-more-data toast shows and
		// pull-up is turned off with no request made.
		if (items.size() >= totalCount) {
			showToast("没有更多数据");
			listView.setPullLoadEnable(false);
		} else {
			onNetworkRestored();
		}
	}

	/**
	 * Runs after every successful response to stop the refresh and load-more indicators and
	 * refresh the displayed update time.
	 */
	private void stopRefreshing() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.updateRefreshTime();
	}
}
