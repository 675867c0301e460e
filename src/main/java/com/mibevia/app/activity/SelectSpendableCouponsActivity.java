/*
 * Shows the coupons that can be used for an amount passed in by the caller, lets the user pick at
 * most one, and returns the choice as an activity result. Intent extras are read in initView. Each
 * resume while logged in calls requestCoupons, and onCouponsLoaded refills the coupons list, which
 * is shared with the adapter, before refreshVisibility updates the layouts. selectedCouponId,
 * selectedIndex and selectState record the choice, and returnSelected and handleBack read them to
 * decide the result. Result code 1 carries the coupon, 3 comes from confirming with nothing chosen
 * or from the dialog's secondary action, and 2 comes from going back with nothing selected or
 * deselected.
 */
package com.mibevia.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.FormatUtils;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.adapter.SpendableCouponAdapter;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.GetAllTicketReq;
import com.mibevia.app.beans.response.GetAllTicketResp;
import com.mibevia.app.utils.AnalysisTracker;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.view.XListView;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class SelectSpendableCouponsActivity extends BaseMXActivity implements XListView.XListViewListener {

    /**
     * Taken from the "inputMoney" extra; it fills the amount header and is sent as the request
     * amount, with an empty value sent as "0".
     */
    private String inputMoney;

    @ViewInject(R.id.lv_contact)
    private XListView listView;
    @ViewInject(R.id.tv_total_money)
    private TextView totalMoneyText;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout noDataLayout;
    @ViewInject(R.id.tv_unuse_coupons_total)
    private TextView unuseCouponsTotalText;
    @ViewInject(R.id.rl_unuse_coupons)
    private RelativeLayout unuseCouponsLayout;

    /**
     * The adapter holds the coupons list object itself, so the list is cleared and refilled in
     * place rather than replaced.
     */
    private SpendableCouponAdapter adapter;

    private int totalCount;
    /**
     * An empty string means no coupon is chosen. It can be seeded from the "selectCouponsId" extra
     * and survives reloads, so each load finds its row again.
     */
    public String selectedCouponId = "";
    /**
     * Index into coupons of the clicked or preselected coupon; it stays set after a deselect so
     * the back dialog can still describe that coupon.
     */
    public int selectedIndex = -1;
    public List<GetAllTicketResp.Data.UseList> coupons = new ArrayList<GetAllTicketResp.Data.UseList>();
    private String borrowId;
    private String usetotalCount;
    private String nousetotalCount;
    private int selectState; // 1) 已选中，2）已取消， 0）没有选中，没有取消

    /**
     * Filled by returnUnselected and the dialog callbacks; returnSelected builds its own intent
     * instead.
     */
    private Intent resultIntent;

    private int isSpecialBorrow;

    /**
     * override methods *
     */

    @Override
    public int setLayoutResId() {
        return R.layout.activity_select_spendable_coupons;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("可使用的券") //
                .setTitleRightText("确定", this::returnSelected)//
                .setTitleLeftDrawable(R.drawable.nav_back_white, this::handleBack);
        readIntentExtras();
        adapter = new SpendableCouponAdapter(coupons, this);
        resultIntent = new Intent();
        initListView();
    }

    @Override
    public void loadData() {
    }

    /**
     * Requests the full coupon set for the logged-in user, amount, borrow id and special-borrow
     * flag; onCouponsLoaded or onLoadError handles the result on the main thread.
     */
    private void requestCoupons() {
        // 弹出loading框
        LoadingHelper.show(this);
        // 创建请求
        GetAllTicketReq request = new GetAllTicketReq();
        request.userId = MinxinApplication.getInstance().getLoginUserId();
        request.amount = StringUtils.isEmpty(inputMoney) ? "0" : inputMoney;
        request.borrowId = borrowId;
        request.isSpecialBorrow = isSpecialBorrow + "";

        addSubscription(ApiClient.getService().findAllCanUseCouponTicket(RequestBuilder.build(request, "/couponTicket/findAllCanUseCouponTicket.mxd")) //
                .observeOn(AndroidSchedulers.mainThread()) //
                .subscribe(this::onCouponsLoaded, //
                        this::onLoadError));
    }

    void onLoadError(Throwable throwable) {
        // 加载失败
        LoadingHelper.dismiss();
        unuseCouponsTotalText.setText("不可使用的券");

        showNoNetWorkToast();
    }

    /**
     * Success needs a result of "1", ignoring case. With null data the previous rows are kept;
     * otherwise coupons is cleared, and an empty uselist leaves it empty so refreshVisibility
     * shows the no-data layout.
     */
    void onCouponsLoaded(GetAllTicketResp responds) {
        // 加载成功
        LoadingHelper.dismiss();
        stopListRefresh();
        if (responds != null && "1".equalsIgnoreCase(responds.result)) {
            if (responds.data != null) {
                usetotalCount = responds.data.usetotalCount;
                nousetotalCount = responds.data.nousetotalCount;
                unuseCouponsTotalText.setText("不可使用的券" + "( " + nousetotalCount + " )");

                coupons.clear();
                if (responds.data.uselist.size() > 0) {
                    listView.setAdapter(adapter);

                    // The loop does not stop at the first match, so the last row with that id
                    // wins. Index i is also valid in coupons because rows are copied in the same
                    // order, and setSelection gets i + 1 to match the position - 1 offset in
                    // onItemClick.
                    if (!StringUtils.isEmpty(selectedCouponId)) {
                        for (int i = 0; i < responds.data.uselist.size(); i++) {
                            if (selectedCouponId.equals(responds.data.uselist.get(i).id)) {
                                listView.setSelection(i + 1);
                                selectedIndex = i;
                                selectState = 1;
                            }
                        }
                    }
                    totalCount = responds.data.uselist.size();
                    for (int i = 0; i < responds.data.uselist.size(); i++) {
                        coupons.add(responds.data.uselist.get(i));
                    }
                    if (totalCount > coupons.size()) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                }
            }
            adapter.notifyDataSetChanged(); // 数据更新，刷新列表
        } else {
            unuseCouponsTotalText.setText("不可使用的券");
            // A null response gets the network toast; otherwise the server's errorMsg is shown.
            if (responds == null) showNoNetWorkToast(); else showShortToast(responds.errorMsg);
        }
        refreshVisibility();
    }

    /**
     * The unusable-coupon row stays hidden while its count is null (no successful load yet) or
     * "0".
     */
    public void refreshVisibility() {
        if (nousetotalCount == null || "0".equalsIgnoreCase(nousetotalCount)) {
            unuseCouponsLayout.setVisibility(View.GONE);
        } else {
            unuseCouponsLayout.setVisibility(View.VISIBLE);
        }
        // 数据为空处理
        if (coupons.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * private methods *
     */
    private void initListView() {
        listView.setDivider(null);
        listView.setOnItemClickListener(this::onItemClick);
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(true);
        listView.updateRefreshTime();
    }

    /**
     * List position 0 is not a coupon row, hence position - 1. Tapping the chosen coupon clears it
     * (state 2), and tapping another replaces it (state 1). Example: with "A" chosen, tapping A
     * gives "" and 2, then tapping B gives "B" and 1.
     */
    final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position - 1;
        if (selectedCouponId.equals(coupons.get(selectedIndex).id)) {
            AnalysisTracker.logDebug("SelectSpendableCouponsActivity", "点击listview取消选中券：" + coupons.get(selectedIndex).id);
            selectedCouponId = "";
            selectState = 2;
        } else {
            AnalysisTracker.logDebug("SelectSpendableCouponsActivity", "点击listview选中券：" + coupons.get(selectedIndex).id);
            selectedCouponId = coupons.get(selectedIndex).id;
            selectState = 1;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The borrow id is sent as an analytics event. For the header, an empty amount shows
     * "（您尚未填写）", "0" shows "0 元", and "500" shows "500元".
     */
    private void readIntentExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // 接收传来的数据
            inputMoney = extras.getString("inputMoney");
            borrowId = extras.getString("borrowId");
            Map<String, String> prarms = new HashMap<>();
            prarms.put("borrow_id", "" + borrowId);
            AnalysisTracker.sendDefaultEvent(prarms);
            isSpecialBorrow = extras.getInt("isSpecialBorrow");
            if (extras.containsKey("selectCouponsId")) {
                selectedCouponId = extras.getString("selectCouponsId");
            }

            if (StringUtils.isEmpty(inputMoney)) {
                totalMoneyText.setText("（您尚未填写）");
            } else if ("0".equalsIgnoreCase(inputMoney)) {
                totalMoneyText.setText("0 元");
            } else {
                totalMoneyText.setText(inputMoney + "元");
            }
        }
    }

    /**
     * Confirm button. In state 1 the coupon at selectedIndex goes back with result 1. In states 0
     * and 2, result 3 returns the usable and unusable counts as strings, which are null if no load
     * has succeeded.
     */
    final void returnSelected() {
        Intent intent = new Intent();
        if (selectState == 1) { // 已选中
            AnalysisTracker.logDebug("SelectSpendableCouponsActivity", "点击确定返回，选中券：" + coupons.get(selectedIndex).id);
            intent.putExtra("selectCoupons", coupons.get(selectedIndex));
            setResult(1, intent);
        } else {// 没有选中返回值
            AnalysisTracker.logDebug("SelectSpendableCouponsActivity", "点击确定返回，没有选中券");
            intent.putExtra("usetotalCount", usetotalCount);
            intent.putExtra("nousetotalCount", nousetotalCount);
            setResult(3, intent);
        }
        finish();
    }

    /**
     * If the choice changed but was not confirmed (states 1 and 2), a dialog asks what to do. In
     * state 0 result 2 is returned at once.
     */
    final void handleBack() {
        // 如果只选择了券,没有使用确定按钮,点击后返回要判断是什么操作，然后给与提示
        if (selectState == 1) { // 已选中
            showConfirmDialog("您已选择", ",是否使用？");
        } else if (selectState == 2) {// 取消选择
            showConfirmDialog("您已取消", ",是否放弃？");
        } else {
            AnalysisTracker.logDebug("SelectSpendableCouponsActivity", "用户点击返回，没有选中券");
            // 没有选中返回值
            returnUnselected();
        }
    }

    /**
     * Needs a valid selectedIndex, which every path into states 1 and 2 sets. Type "1" is a cash
     * coupon whose amount is cut to an int, so "50.8" gives "50元现金券". Any other type is multiplied
     * by 100 and formatted as a rate, so 0.05 becomes about 5 before "%加息券".
     */
    private void showConfirmDialog(String prefix, String suffix) {
        final GetAllTicketResp.Data.UseList coupon = coupons.get(selectedIndex);
        final String type;
        if ("1".equals(coupon.type)) {
            type = (int) Double.valueOf(coupon.amount).doubleValue() + "元现金券";
        } else {
            type = FormatUtils.format(Double.valueOf(coupon.amount).doubleValue() * 100, 1) + "%加息券";
        }
        // Used only for the debug log lines below, together with the chosen action.
        final String detail = MinxinApplication.getInstance().getLoginUserId() + "#" + MinxinApplication.getInstance().getUserName() + "\n" + prefix + type + suffix;
        String title = prefix + type + suffix;
        DialogUtils.showCustomButtonDialogWithFlag(this, title, "放弃", "使用", true, new DialogUtils.DialogClickListener() {

            @Override
            public void onPrimaryClick(Dialog dialog, View btn) {
                // The primary action returns the described coupon with result 1, so in state 2 the
                // coupon that was just deselected is still returned.
                resultIntent.putExtra("selectCoupons", coupon);
                setResult(1, resultIntent);
                AnalysisTracker.logDebug("SelectSpendableCouponsActivity", detail + "-->是");
                finish();
            }

            @SuppressWarnings("null")
            @Override
            public void onSecondaryClick(Dialog dialog, View btn) {
                super.onSecondaryClick(dialog, btn);
                dialog.dismiss();
                // The secondary action returns result 3. On this path resultIntent carries no
                // count extras.
                setResult(3, resultIntent);
                AnalysisTracker.logDebug("SelectSpendableCouponsActivity", detail + "-->否");
                finish();
            }

        });
    }

    private void returnUnselected() {
        resultIntent.putExtra("usetotalCount", usetotalCount);
        resultIntent.putExtra("nousetotalCount", nousetotalCount);
        setResult(2, resultIntent);
        finish();
    }

    /**
     * activity life cycle *
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the unusable-coupon screen;
        // selectedCouponId is kept, so the selection is restored after the reload.
        if (app.isLoggedIn()) {
            // 重新加载数据
            requestCoupons();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LoadingHelper.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoadingHelper.dismiss();
    }

    /**
     * override methods *
     */
    @Override
    @OnClick({ R.id.rl_unuse_coupons })
    public void onClick(View view) {
        // The unusable-coupon row opens the unusable list with the same amount, borrow id and
        // special-borrow flag.
        switch (view.getId()) {
        case R.id.rl_unuse_coupons:
            Bundle bundle = new Bundle();
            bundle.putString("inputMoney", inputMoney);
            bundle.putString("borrowId", borrowId);
            bundle.putInt("isSpecialBorrow", isSpecialBorrow);
            startActivity(SelectUnusedCouponsActivity.class, bundle);
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes through handleBack, and default handling still follows.
            handleBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh(int mIndex) {
        requestCoupons();
    }

    @Override
    public void onLoadMore(int mIndex) {
        // Once coupons holds totalCount or more, pull-to-load is turned off with a toast;
        // otherwise the full list is requested again.
        if (coupons.size() >= totalCount) {
            showShortToast("没有更多优惠券了");
            listView.setPullLoadEnable(false);
        } else {
            requestCoupons();
        }
    }

    private void stopListRefresh() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.updateRefreshTime();
        }
    }
}
