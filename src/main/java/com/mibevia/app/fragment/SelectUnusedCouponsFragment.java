/*
 * Lists the coupons from the non-usable list of the same ticket query and lets the user mark one.
 * The mark is kept only in the adapter's selectedId. Each resume while logged in, each refresh and
 * each load-more posts a request built from the host SelectCouponsActivity. The success callback
 * refills coupons, which the adapter shares, and forwards both totals to the activity. The initial
 * mark comes from the activity's exchangeTicketId, and taps change only the adapter.
 */
package com.mibevia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.adapter.NoUseCouponAdapter;
import com.mibevia.app.activity.SelectCouponsActivity;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.base.LoadingDialog;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.GetAllTicketReq;
import com.mibevia.app.beans.response.GetAllTicketResp;
import com.mibevia.app.net.ApiClient;
import com.app.mobile.base.util.AppLog;
import com.mibevia.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的――不可用红包列表
 */
public class SelectUnusedCouponsFragment extends BaseMinXinFragment
		implements XListView.PullListener{

	/**
	 * NoUseCouponAdapter is built over this instance, so the list is refilled in place before
	 * notifyDataSetChanged.
	 */
	private List<GetAllTicketResp.Data.Nouselist> coupons = new ArrayList<>();
	SelectCouponsActivity activity;
	private NoUseCouponAdapter adapter;
	@ViewInject(R.id.lv_contact)
	private XListView listView;
	@ViewInject(R.id.ll_no_data)
	private LinearLayout noDataLayout;
	@ViewInject(R.id.tv_no_data)
	private TextView noDataText;
	/**
	 * Size of the last returned list, compared with coupons.size() in onLoadMore.
	 */
	private int totalCount;
	/**
	 * Copy of the activity's exchangeTicketId, taken on each successful load that returns coupons
	 * and used to preselect that coupon.
	 */
	private String selectedId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_select_coupons_unused, container,
				false);
		// Views are injected first because initListView configures the injected listView.
		ViewUtils.inject(this, rootView);

		activity = (SelectCouponsActivity) getActivity();
		setupAdapter();
		return rootView;
	}

	/**
	 * Left empty because this screen handles no button clicks.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public void setupAdapter()
	{
		adapter = new NoUseCouponAdapter(
				coupons, getActivity());;
		initListView();
	}

	/**
	 * 切换为nodata页
	 */
	public void updateEmptyState()
	{
		// An empty list hides the list view itself and shows the no-data layout.
		if(coupons.size() == 0){
			noDataLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			noDataText.setText("暂无不支持使用的劵");
		}else{
			listView.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads on each resume while a user is logged in.
		if (app.isLoggedIn()) {
			loadData();
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Dismisses the dialog opened by requestCoupons when the fragment stops.
		LoadingDialog.dismiss();
	}

	private void loadData(){
		requestCoupons();
	}

	/**
	 * 请求数据
	 */
	private void requestCoupons()
	{
		LoadingDialog.show(getActivity());
		GetAllTicketReq req = new GetAllTicketReq();
		req.userId = MinxinApplication.getInstance().getLoginUserId();
		// An empty amount becomes "0" and the special flag is turned into a string, matching the
		// request of the usable-coupon list.
		req.amount = StringUtils.isEmpty(activity.getInputMoney()) ? "0" : activity.getInputMoney();
		req.borrowId = activity.getBorrowId();
		req.isSpecialBorrow = "" + activity.getIsSpecialBorrow();

		ApiClient.getInstance().post(req, com.mibevia.app.base.URLs.FIND_ALL_TICKET, new JsonResponseCallback<GetAllTicketResp>(GetAllTicketResp.class) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, GetAllTicketResp resp)
			{
				LoadingDialog.dismiss();
				stopListLoading();
				// Only a result of "1" (case ignored) is success; otherwise the activity's counts
				// drop to "0" and errorMsg is toasted when a response exists.
				if (resp != null && "1".equalsIgnoreCase(resp.result)) {
					if(resp.data != null){
						// The totals are also pushed from here, so whichever list loads last sets
						// the activity's counts.
						activity.setCouponCounts(resp.data.usetotalCount, resp.data.nousetotalCount);
						// An empty non-usable list leaves coupons as it was.
						if (resp.data.nouselist.size()>0) {
							listView.setAdapter(adapter);
							coupons.clear();

							selectedId = activity.exchangeTicketId;

							if(!StringUtils.isEmpty(selectedId)){
								// Scrolls to the row one past the matching index and marks it in
								// the adapter; with no match, the adapter keeps its earlier
								// selectedId.
								for (int i = 0; i < resp.data.nouselist.size(); i++) {
									if (selectedId.equals(resp.data.nouselist.get(i).id)) {
										listView.setSelection(i+1);
										adapter.selectedId = selectedId;
									}
								}
							}

							// Equal to the copied size, so pull-to-load is switched off after each
							// load that returns coupons.
							totalCount = resp.data.nouselist.size();
							for (int i = 0; i < resp.data.nouselist.size(); i++) {
								coupons.add(resp.data.nouselist.get(i));
							}
							if (totalCount > coupons.size()) {
								listView.setPullLoadEnable(true);
							} else {
								listView.setPullLoadEnable(false);
							}
						}
					}
					adapter.notifyDataSetChanged();
				} else {
					activity.setCouponCounts("0", "0");
					if (resp != null) {
						showToast(resp.errorMsg);
					}
				}
				// Called for success and error results alike, so the layout matches coupons.
				updateEmptyState();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String json, Throwable e) {
				LoadingDialog.dismiss();
				// A network failure zeroes the counts and leaves coupons untouched.
				activity.setCouponCounts("0", "0");
				showNetworkError();
			}
		});
	}

	/**
	 * 初始化列表
	 */
	private void initListView()
	{
		listView.setDivider(null);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row position minus one gives the coupons index; for example, position 3 marks
				// coupons.get(2). Tapping the marked row again keeps the same mark.
				adapter.selectedId = coupons.get(position-1).id;
				AppLog.log("SelectUnusedCouponsFragment", "选中券：" + adapter.selectedId);
				adapter.notifyDataSetChanged();
			}
		});

		// The id 0 is passed back to onRefresh and onLoadMore, which ignore it.
		listView.setPullListener(this, 0);
		listView.setPullLoadEnable(true);
		listView.updateRefreshTime();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		LoadingDialog.dismiss();
	}

	@Override
	public void onRefresh(int id)
	{
		requestCoupons();
	}

	@Override
	public void onLoadMore(int id)
	{
		// When all coupons are in the list, shows a toast and disables load-more instead of
		// sending a request.
		if (coupons.size() >= totalCount) {
			showToast("没有更多优惠劵了");
			listView.setPullLoadEnable(false);
		} else {
			requestCoupons();
		}
	}

	/**
	 * 停止刷新
	 */
	private void stopListLoading()
	{
		// Skips the list reset when listView has not been set.
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.updateRefreshTime();
		}
	}
}
