/*
 * Shows a paged list of finance items fetched from the server, with three header tabs (rate,
 * refresh, term) that choose the sort order. A horizontal drag over the pull-to-refresh layout
 * highlights a tab. Pulling starts a ripple from that tab and ends the refresh after 500 ms. Once
 * the refresh is complete, the list reloads from page 1 sorted by the tab. A footer row loads
 * further pages until the loaded count reaches the server's total. pageNo, orderBy and noMoreData
 * are shared between loading, footer clicks and refreshes.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.StringUtils;
import com.mibevia.R;
import com.mibevia.app.adapter.FinanceItemAdapter2;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.beans.response.FinanceItem;
import com.mibevia.app.beans.response.FinanceResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.ViewEffectHelper;
import com.mibevia.app.view.PullToRefreshLayout;
import com.mibevia.app.view.RippleImageView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class FinanceListActivity extends BaseMXActivity implements
		PullToRefreshLayout.OnRefreshListener, PullToRefreshLayout.OnHorizontalDragListener {

	/**
	 * The three arrays are index-aligned: index 0 is rate, 1 is refresh and 2 is term, and
	 * selectedTab indexes all of them.
	 */
	int[] tabIcons = { R.drawable.refresh_lilu, R.drawable.refresh_default,
			R.drawable.refresh_qixian };
	int[] tabIconsHighlighted = { R.drawable.refresh_lilu_yx,
			R.drawable.refresh_yx, R.drawable.refresh_qixian_yx };
	String[] tabTitles = { "利率", "刷新", "期限" };
	int tabCount = tabIcons.length;
	int screenWidth, columnWidth;
	private List<FinanceItem> items = new ArrayList<FinanceItem>();
	private ListView listView;
	private PullToRefreshLayout refreshLayout;
	private int pageNo = 1;
	private int pageSize = 10;
	private int totalCount;
	private FinanceItemAdapter2 adapter;
	private String orderBy = "";
	private boolean noMoreData = false;
	View footerView;
	private TextView loadMoreText;

	/**
	 * Scrolls the list back to the top; initView posts one empty message so this runs after setup.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			listView.setSelection(0);
		}
	};

	private LinearLayout headerLayout;
	private View loadingIcon;
	private boolean isRefreshing = false;
	private List<RippleImageView> tabViews = new ArrayList<RippleImageView>();
	private RippleImageView rippleView;
	private RotateAnimation rotateAnimation;
	private int selectedTab;

	@Override
	public int setLayoutResId() {
		return R.layout.activity_financelist;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("我要投资");
		ViewEffectHelper.getInstance().setView(user_center_rl_title);
		if (this.items != null) {
			this.items.clear();
		}
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		// Each tab owns an equal column, e.g. 1080 pixels over 3 tabs gives 360, which
		// onHorizontalDrag uses to map a drag position to a tab.
		columnWidth = screenWidth / tabCount;

		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		listView = (ListView) findViewById(R.id.content_view);
		headerLayout = (LinearLayout) findViewById(R.id.headerLayout);
		rippleView = (RippleImageView) findViewById(R.id.rippleView);
		rippleView.setRippleColor(getResources().getColor(R.color.color_tab_3), 255);
		refreshLayout.setRippleView(rippleView);
		refreshLayout.setOnHorizontalDragListener(this);
		rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this,
				R.anim.rotating);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		rotateAnimation.setInterpolator(linearInterpolator);
		initTabViews();
		initLoadMoreView();
		adapter = new FinanceItemAdapter2(this, items, "preferenceFinance");
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				openBidDetail(arg2, false);
			}
		});
		handler.sendEmptyMessage(0);
	}

	@Override
	public void loadData() {
		reloadFirstPage();
	}

	private void reloadFirstPage() {
		pageNo = 1;
		orderBy = "";
		loadList(orderBy);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initLoadMoreView() {
		footerView = View.inflate(this, R.layout.load_more, null);
		// The activity itself handles the footer click, in onClick.
		footerView.findViewById(R.id.loadmore_layout).setOnClickListener(this);
		loadingIcon = footerView.findViewById(R.id.loading_icon);
		loadMoreText = (TextView) footerView.findViewById(R.id.loadmore_tv);
	}

	/*
	 * 初始化标签栏
	 */
	private void initTabViews() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 on every tab splits the header width equally among the three.
		layoutParams.weight = 1;
		tabViews.clear();
		for (int i = 0; i < tabIcons.length; i++) {
			RippleImageView imageView = new RippleImageView(this);
			imageView.setBackgroundResource(0);
			imageView.setImageResource(tabIcons[i]);
			imageView.setLayoutParams(layoutParams);
			headerLayout.addView(imageView);
			tabViews.add(imageView);
		}
	}

	/**
	 * For pageNo 2 with the rate order the path becomes
	 * ...?borrowType=1&pageNo=2&pageSize=10&order=annual_rate desc ; an empty order adds no order
	 * parameter.
	 */
	private void loadList(String order) {
		String url = "";
		url += "/borrowApp/findBorrowListPag.mxd";
		url += "?borrowType=" + 1;
		url += "&pageNo=" + pageNo;
		url += "&pageSize=" + pageSize;
		url += (order.length() == 0 ? "" : "&order=" + order);
		// The user id is added only when a user is logged in, meaning the id is non-empty and not
		// "0".
		if (!StringUtils.isEmpty((CharSequence) app.getLoginUserId())
				&& !"0".equals(app.getLoginUserId())) {
			url += "&userId=" + app.getLoginUserId();
		}

		ApiClient.getInstance().findFinance(url,
				new JsonResponseCallback<FinanceResp>(FinanceResp.class) {

					@Override
					public void onSuccess(int statusCode,
							Header[] headers, FinanceResp resp) {
						// The footer is removed and then added again, so exactly one footer is
						// attached after each response.
						listView.removeFooterView(footerView);
						listView.addFooterView(footerView);
						if (resp != null && resp.result.equalsIgnoreCase("1")) {
							totalCount = resp.data.totalCount;
							if (resp.data != null && resp.data.list != null
									&& resp.data.list.size() > 0) {
								// Page 1 replaces the list, which is how a refresh discards old
								// rows; later pages append.
								if (pageNo == 1) {
									items.clear();
								}
								for (FinanceItem financeItem : resp.data.list) {
									items.add(financeItem);
								}
								// pageNo advances only when a non-empty page arrives, so an empty
								// page is requested again on the next load.
								pageNo++;
								adapter.notifyDataSetChanged();
							}
						} else {
							showShortToast("没有更多数据");
						}
					}

					// Failures are ignored: the list and pageNo stay unchanged.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String msg, Throwable e) {
					}
				});
	}

	private void openBidDetail(int idx, boolean pBidOnly) {
		FinanceItem Item = (FinanceItem) adapter.getItem(idx);
		// Users cannot open their own loan.
		if (TextUtils.equals(Item.userId, app.getLoginUserId())) {
			showShortToast("不能投自已的标");
			return;
		}

		Bundle bundle = new Bundle();
		bundle.putInt("borrowId", Item.id);
		bundle.putInt("borrowType", 2);
		bundle.putInt("isBefore", 1);
		startActivity(BidDetailActivity.class, bundle);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.loadmore_layout:
			// e.g. 20 of 25 loaded fetches the next page; at 25 the footer is removed and
			// noMoreData is set so the next refresh can put it back.
			if (items.size() < totalCount) {
				loadList(orderBy);
			} else {
				showShortToast("没有更多数据");
				listView.removeFooterView(footerView);
				noMoreData = true;
			}
			break;
		}
	}

	private void resetTabIcons() {
		for (int i = 0; i < tabViews.size(); i++) {
			tabViews.get(i).setImageResource(tabIcons[i]);
		}
	}

	@Override
	public void onRefreshComplete() {
		tabViews.get(selectedTab).clearAnimation();
		if (noMoreData) {
			listView.addFooterView(footerView);
		}
		noMoreData = false;
		pageNo = 1;
		// The tab picks the server order: 1 gives none, 0 gives annual_rate descending and 2 gives
		// loan_period ascending; every branch restarts at page 1.
		if (selectedTab == 1) {
			orderBy = "";
			loadList(orderBy);
		} else if (selectedTab == 0) {
			orderBy = "annual_rate desc ";
			loadList(orderBy);
		} else if (selectedTab == 2) {
			orderBy = "loan_period asc ";
			loadList(orderBy);
		}
	}

	@Override
	public void onRefreshStart() {
		isRefreshing = true;
		int[] location = new int[2];
		// The ripple starts at the tab's centre in window coordinates, shifted up by the content
		// top and the title bar height into the ripple view's own coordinates.
		tabViews.get(selectedTab).getLocationInWindow(location);
		int startX = location[0] + tabViews.get(selectedTab).getWidth() / 2;
		int startY = location[1] + tabViews.get(selectedTab).getHeight() / 2;
		rippleView.setVisibility(View.VISIBLE);
		rippleView.getLayoutParams().height = headerLayout.getHeight();
		int statusBarHeight = getWindow().findViewById(android.R.id.content).getTop();
		int titleBarHeight = ViewEffectHelper.getInstance().getView().getHeight();
		rippleView.startRipple(startX, startY - statusBarHeight - titleBarHeight);
		// Only the refresh tab spins while refreshing.
		if (selectedTab == 1) {
			tabViews.get(selectedTab).startAnimation(rotateAnimation);
		}
		// 500ms 后结束刷新状态并停止标签动画
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				refreshLayout.refreshFinish(0);
				tabViews.get(selectedTab).clearAnimation();
			}
		};
		handler.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onHorizontalDrag(float curLeft) {
		// The float is cast to int before dividing, e.g. 500 / 360 gives tab 1; curLeft must stay
		// from 0 up to below three columns, or tabViews.get throws.
		selectedTab = (int) curLeft / columnWidth;
		// All icons are reset first, so only the selected tab shows its highlighted icon.
		resetTabIcons();
		tabViews.get(selectedTab).setImageResource(
				tabIconsHighlighted[selectedTab]);
	}
}
