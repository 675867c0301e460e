/*
 * Lists the coupons from the usable list of the ticket query, lets the user toggle one as
 * selected, and hands the choice back to the host SelectCouponsActivity. Each resume while logged
 * in, each refresh and each load-more sends the same request, built from the activity's amount,
 * borrow id and special flag. The success callback copies the list into coupons, which the adapter
 * shares, and pushes both totals to the activity. The selected coupon id lives in the activity,
 * while selectedIndex tracks the row tapped here, and the OK button reads selectedIndex to pick
 * the result code.
 */
package com.mibevia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.adapter.SpendableCouponAdapter;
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
 * 我的――选择借款活债券选择的可用红包列表
 */
public class SelectSpendableCouponsFragment extends BaseMinXinFragment
		implements XListView.PullListener{

	/**
	 * The adapter is built over this same instance in setupAdapter, so the callback refills it in
	 * place with clear and add and then notifies the adapter.
	 */
	public List<GetAllTicketResp.Data.UseList> coupons = new ArrayList<GetAllTicketResp.Data.UseList>();
	/**
	 * Host activity, cast in onCreateView; the request and the click handling read the input
	 * amount, the borrow id and the selected coupon id from it.
	 */
	SelectCouponsActivity activity;
	
	private SpendableCouponAdapter adapter;
	@ViewInject(R.id.lv_contact)
	private XListView listView;
	@ViewInject(R.id.ll_getdata)
	private LinearLayout dataLayout;
	@ViewInject(R.id.ll_no_data)
	private LinearLayout noDataLayout;
	@ViewInject(R.id.tv_no_data)
	private TextView noDataText;
	@ViewInject(R.id.btn_ok)
	private Button okButton;
	/**
	 * Set to the size of the last returned list; onLoadMore compares it with coupons.size() to
	 * decide whether to request again.
	 */
	private int totalCount;
	/**
	 * Count strings copied from the response and sent back with result code 3 when no coupon is
	 * selected.
	 */
	private String usedTotal;
	private String unusedTotal;
	
	/**
	 * Index into coupons of the tapped coupon, or -1 for none; it is set from the list position
	 * minus one.
	 */
	public int selectedIndex = -1;

	@Override
	@OnClick(R.id.btn_ok)
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_ok:
				// 点击确定按钮;
				Intent intent = new Intent();
				// With a selection, the coupon object goes back under result code 1; otherwise
				// result code 3 carries only the two totals. For example, selectedIndex 2 returns
				// coupons.get(2).
				if (selectedIndex >= 0) {
					AppLog.log("SelectSpendableCouponsFragment", "点击确定返回，选中券："+ coupons.get(selectedIndex).id);
					intent.putExtra("selectCoupons", coupons.get(selectedIndex));
					getActivity().setResult(1, intent);
                } else {
					AppLog.log("SelectSpendableCouponsFragment", "点击确定返回，没有选中券");
                    intent.putExtra("usetotalCount", usedTotal);
                    intent.putExtra("nousetotalCount", unusedTotal);
                    getActivity().setResult(3, intent);
                }
                getActivity().finish();
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Views are injected before setupAdapter because initListView configures the injected
		// listView.
		rootView = inflater.inflate(
				R.layout.fragment_select_coupons_spendable, container,
				false);
		ViewUtils.inject(this, rootView);

		activity = (SelectCouponsActivity) getActivity();

		setupAdapter();
		return rootView;
	}

	@Override
	public void setupAdapter()
	{
		adapter = new SpendableCouponAdapter(
				coupons, activity);
		initListView();
	}
	
	/**
	 * 切换为nodata页
	 */
	public void updateEmptyState(){
		// An empty list shows the no-data layout; otherwise the OK button is shown only when the
		// activity already holds a selected coupon id.
		if(coupons.size() == 0){
			noDataLayout.setVisibility(View.VISIBLE);
			dataLayout.setVisibility(View.GONE);
			noDataText.setText("您还没有可使用的劵");
		}else{
			dataLayout.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);

			if (StringUtils.isEmpty(activity.getSelectCouponsId())){
				okButton.setVisibility(View.GONE);
			} else {
				okButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the list and the counts on each resume; nothing is loaded when no user is logged
		// in.
		if(app.isLoggedIn()){
			loadData();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Closes the loading dialog opened by requestCoupons so it does not stay up after the
		// fragment stops.
		LoadingDialog.dismiss();
	}

	private void loadData(){
		requestCoupons();
	}
	/**
	 * 请求数据
	 */
	private void requestCoupons() {
		LoadingDialog.show(getActivity());
		GetAllTicketReq req = new GetAllTicketReq();
		req.userId = MinxinApplication.getInstance().getLoginUserId();
		// An empty input amount is sent as "0", and the special-borrow flag is turned into a
		// string by concatenation.
		req.amount = StringUtils.isEmpty(activity.getInputMoney()) ? "0" : activity.getInputMoney();
		req.borrowId = activity.getBorrowId();
		req.isSpecialBorrow = "" + activity.getIsSpecialBorrow();

		ApiClient.getInstance().post(req, com.mibevia.app.base.URLs.FIND_ALL_TICKET, new JsonResponseCallback<GetAllTicketResp>(GetAllTicketResp.class) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, GetAllTicketResp resp) {
				LoadingDialog.dismiss();
				stopListLoading();
				// Only a result of "1" (case ignored) counts as success; any other result, or a
				// null response, resets the activity's counts to zero and toasts errorMsg when a
				// response exists.
				if (resp != null && "1".equalsIgnoreCase(resp.result)) {
					if(resp.data != null){
						usedTotal = resp.data.usetotalCount;
						unusedTotal = resp.data.nousetotalCount;
						activity.setCouponCounts(usedTotal, unusedTotal);

						// When the usable list is empty, coupons is not cleared, so its earlier
						// contents stay and updateEmptyState decides from them.
						if (resp.data.uselist.size()>0) {
							listView.setAdapter(adapter);
							coupons.clear();

							if(!StringUtils.isEmpty(activity.getSelectCouponsId())){

								// Scrolls to the coupon already selected in the activity; the row
								// is the index plus one, matching the minus one in onItemClick,
								// and with duplicate ids the last match wins.
								for (int i = 0; i < resp.data.uselist.size(); i++) {
									if (activity.getSelectCouponsId().equals(resp.data.uselist.get(i).id)) {
										listView.setSelection(i+1);
									}
								}
							}

							// totalCount comes from the same list that is then copied, so after a
							// load that returns coupons, coupons.size() equals totalCount and
							// pull-to-load is switched off.
							totalCount = resp.data.uselist.size();
							for (int i = 0; i < resp.data.uselist.size(); i++) {
								coupons.add(resp.data.uselist.get(i));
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
				// Runs after both success and error results, so the shown layout follows the
				// current coupons.
				updateEmptyState();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String json, Throwable e) {
				LoadingDialog.dismiss();
				// A network failure zeroes the activity's counts but leaves coupons unchanged.
				activity.setCouponCounts("0", "0");
				showNetworkError();
			}
		});
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		listView.setDivider(null);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions are one ahead of coupons indexes: position 1 maps to
				// coupons.get(0).
				selectedIndex = position - 1;
				okButton.setVisibility(View.VISIBLE);

				// Tapping the coupon that is already selected clears the activity's id and resets
				// selectedIndex to -1, so OK then returns result 3; tapping another coupon stores
				// its id. The OK button is shown either way.
				if (activity.getSelectCouponsId().equals(coupons.get(selectedIndex).id)) {
					AppLog.log("SelectSpendableCouponsFragment", "点击listview取消选中券：" + coupons.get(selectedIndex).id);
					activity.setSelectCouponsId("");
					selectedIndex = -1;
				} else {
					AppLog.log("SelectSpendableCouponsFragment", "点击listview选中券："+coupons.get(selectedIndex).id);
					activity.setSelectCouponsId(coupons.get(selectedIndex).id);
				}

				adapter.notifyDataSetChanged();
			}
		});

		// Registers this fragment for refresh and load-more callbacks with id 0, which both
		// handlers ignore.
		listView.setPullListener(this, 0);
		listView.setPullLoadEnable(true);
		listView.updateRefreshTime();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LoadingDialog.dismiss();
	}

	@Override
	public void onRefresh(int id) {
		requestCoupons();
	}

	@Override
	public void onLoadMore(int id) {
		// Once all totalCount coupons are in the list, a toast is shown and load-more is disabled
		// instead of sending a request.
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
	private void stopListLoading() {
		// Skips the list reset when listView has not been set.
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.updateRefreshTime();
		}
	}
}
