/*
 * Hosts a two-page pager of coupon lists and returns the user's coupon choice to the calling
 * screen. Page 0 lists spendable coupons and page 1 lists unusable ones. loadData reads the invest
 * amount, borrow data and preselected ids from the launching intent, then opens the requested
 * page. PageChangeListener keeps currentTab and the tab button styles in step with swipes and
 * taps. Fragments can read borrow data through the public getters and report counts through
 * setCouponCounts. Leaving by the back key or the top-bar back arrow runs confirmSelectedCoupon,
 * which either confirms the spendable fragment's selection in a dialog and returns result 1 with
 * that coupon, or returns result 2 with the stored counts.
 */
package com.mibevia.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.response.GetAllTicketResp;
import com.mibevia.app.fragment.SelectSpendableCouponsFragment;
import com.mibevia.app.fragment.SelectUnusedCouponsFragment;
import com.mibevia.app.utils.DialogUtils;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.FormatUtils;
import com.app.mobile.base.util.StringUtils;

import info.enjoycode.library.LazyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCouponsActivity extends BaseMXActivity {
    @ViewInject(R.id.btn_spendable_coupons)
    private Button spendableButton;
    @ViewInject(R.id.btn_unused_coupons)
    private Button unusedButton;
    @ViewInject(R.id.tv_total_money)
    private TextView totalMoneyView;
    @ViewInject(R.id.vp_container)
    private LazyViewPager viewPager;

    /**
     * Mirrors the visible page index; it is set first from the "type" extra and then by
     * onPageSelected.
     */
    public int currentTab = 0; // 0: 可以使用，1:无法使用
    /**
     * initFragments fixes the page order: index 0 is spendableFragment and index 1 is
     * unusedFragment, matching the tab buttons and the currentTab values.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    List<GetAllTicketResp.Data.UseList> coupons = new ArrayList<GetAllTicketResp.Data.UseList>();
    SelectSpendableCouponsFragment spendableFragment = new SelectSpendableCouponsFragment();
    SelectUnusedCouponsFragment unusedFragment = new SelectUnusedCouponsFragment();
    /**
     * Starts empty and is replaced only by the setter or when the launching intent carries
     * "selectCouponsId".
     */
    private String selectCouponsId = "";// 当前选中的券ID
    private String borrowId;
    private int isSpecialBorrow;
    private String inputMoney;
    // 保存数量：
    private String usableCouponCount; // 可用的个数
    private String unusableCouponCount; // 不可用的个数
    public String exchangeTicketId;
    private Intent resultIntent;

    public String getSelectCouponsId() {
        return this.selectCouponsId;
    }

    public void setSelectCouponsId(String selectCouponsId) {
        this.selectCouponsId = selectCouponsId;
    }

    @Override
    @OnClick({ R.id.btn_unused_coupons, R.id.btn_spendable_coupons, R.id.tv_top_bar_left_id })
    public void onClick(View view) {
        // Tab buttons only move the pager; the styling and currentTab follow through
        // onPageSelected. The top-bar left id matches no case here.
        switch (view.getId()) {
            case R.id.btn_spendable_coupons:
                this.viewPager.setCurrentItem(0);
                break;
            case R.id.btn_unused_coupons:
                this.viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_select_coupons;
    }

    @Override
    public void initView() {
        super.enableSlidingFinish(false);
        resultIntent = new Intent();
        setDefaultAccountCenterStyleTopBar() //
                .setTitleMiddleText("选择投资券")
                .setTitleLeftDrawable(R.drawable.nav_back_white, new BaseMXActivity.LeftClickListener() {
                    @Override
                    public void onLeftClick() {
                        confirmSelectedCoupon();
                    }
                });
        // The fragments must be in the list before the adapter is built, because the adapter keeps
        // this same list reference for getItem and getCount.
        initFragments();
        this.viewPager.setAdapter(new TicketPagerAdapter(getSupportFragmentManager(), this.fragments));
        this.viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    @Override
    public void loadData() {
        // Without extras the amount label is left untouched and currentTab stays 0, so the
        // spendable page stays selected.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            inputMoney = bundle.getString("inputMoney");
            borrowId = bundle.getString("borrowId");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("borrow_id", borrowId + "");
            AppLog.log(map);
            isSpecialBorrow = bundle.getInt("isSpecialBorrow");
            // getInt returns 0 when "type" is missing, which selects the spendable page; values
            // other than 0 or 1 leave the pager where it is.
            currentTab = bundle.getInt("type");
            if (bundle.containsKey("selectCouponsId")) {
                selectCouponsId = bundle.getString("selectCouponsId");
            }
            if (bundle.containsKey("exchangeTicketId")) {
                exchangeTicketId = bundle.getString("exchangeTicketId");
            }
            // A null or empty amount shows a not-yet-entered prompt, "0" shows "0 元", and any
            // other value such as "5000" shows "5000元".
            if (StringUtils.isEmpty(inputMoney)) {
                totalMoneyView.setText("（您尚未填写投资金额）");
            } else if ("0".equalsIgnoreCase(inputMoney)) {
                totalMoneyView.setText("0 元");
            } else {
                totalMoneyView.setText(inputMoney + "元");
            }
        }
        if (currentTab == 0) {
            this.viewPager.setCurrentItem(0);
        } else if (currentTab == 1) {
            this.viewPager.setCurrentItem(1);
        }
    }

    private void initFragments() {
        this.fragments.add(spendableFragment);
        this.fragments.add(unusedFragment);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any loading indicator still on screen is dismissed once the activity stops.
        LoadingHelper.dismiss();
    }

    /** 监听返回键 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key runs the same confirm flow as the top-bar back arrow before the default
            // key handling.
            confirmSelectedCoupon();
        }
        return super.onKeyDown(keyCode, event);
    }

    public class PageChangeListener implements LazyViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentTab equal to the page now shown, whether it was reached by a swipe or a
            // tab tap.
            currentTab = position;
            switch (position) {
                case 0:
                    AppLog.log("SelectCouponsActivity", "切换到支持使用劵页面");
                    spendableButton.setBackgroundResource(R.drawable.tab_lift_pre);
                    unusedButton.setBackgroundResource(R.drawable.tab_right);
                    spendableButton.setTextColor(getResources().getColor(R.color.white));
                    unusedButton.setTextColor(getResources().getColor(R.color.with_draw_top));
                    break;
                case 1:
                    AppLog.log("SelectCouponsActivity", "切换到不支持使用劵页面");
                    spendableButton.setBackgroundResource(R.drawable.tab_lift);
                    unusedButton.setBackgroundResource(R.drawable.tab_right_pre);
                    spendableButton.setTextColor(getResources().getColor(R.color.with_draw_top));
                    unusedButton.setTextColor(getResources().getColor(R.color.white));
                    break;
                default:
                    break;
            }
        }
    }

    class TicketPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private List<Fragment> fragments;

        TicketPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for an empty list; getCount then reports 0, so the pager has no
            // positions to request.
            return this.fragments == null || this.fragments.size() == 0 ? null : this.fragments
                    .get(position);
        }

        @Override
        public int getCount() {
            return this.fragments == null ? 0 : this.fragments.size();
        }
    }

    private void confirmSelectedCoupon() {
        // A negative selectedIndex means nothing is chosen in the spendable list; any other value
        // indexes that fragment's coupons list.
        int selIndex = spendableFragment.selectedIndex;
        if (selIndex >= 0) {
            final GetAllTicketResp.Data.UseList coupon = spendableFragment.coupons.get(selIndex);
            String couponLabel;
            // Type "1" is shown as a whole-yuan cash coupon, so amount "50.0" gives "50元现金券".
            // Every other type is treated as a rate coupon whose fractional amount is scaled by
            // 100, so "0.012" becomes 1.2 before formatting and gives "1.2%加息券".
            if ("1".equals(coupon.type)) {
                double amount = Double.valueOf(coupon.amount);
                couponLabel = (int) amount + "元现金券";
            } else {
                double amount = Double.valueOf(coupon.amount) * 100;
                couponLabel = FormatUtils.format(amount, 1) + "%加息券";
            }
            // This text is used only in the log lines; it puts the login user id and user name in
            // front of the dialog question.
            final String message = MinxinApplication.getInstance().getLoginUserId() + "#"
                    + MinxinApplication.getInstance().getUserName()
                    + "\n您已选择" + couponLabel + ",是否使用？";
            DialogUtils.showCustomButtonDialogWithFlag(this, "您已选择" + couponLabel + ",是否使用？", "放弃", "使用", true,
                    new DialogUtils.DialogClickListener() {
                        @Override
                        public void onPrimaryClick(Dialog dialog, View view) {
                            // 是
                            // 选择了券
                            resultIntent.putExtra("selectCoupons", coupon);
                            // Result code 1 marks a confirmed coupon carried in the
                            // "selectCoupons" extra; code 2 from finishWithCounts means no coupon
                            // was taken.
                            setResult(1, resultIntent);
                            AppLog.log("SelectCouponsActivity", message + "-->是");
                            finish();
                        }

                        @Override
                        public void onSecondaryClick(Dialog dialog, View view) {
                            super.onSecondaryClick(dialog, view);
                            // Declining dismisses the dialog and returns result 2 with the counts,
                            // the same outcome as leaving with no selection.
                            dialog.dismiss();
                            // 否
                            finishWithCounts();
                            AppLog.log("SelectCouponsActivity", message + "-->否");
                            finish();
                        }
                    });
        } else {
            AppLog.log("SelectCouponsActivity", "用户点击返回，没有选中券");
            finishWithCounts();
        }
    }

    private void finishWithCounts() {
        // The "usetotalCount" and "nousetotalCount" keys carry the counts last passed to
        // setCouponCounts.
        resultIntent.putExtra("usetotalCount", usableCouponCount);
        resultIntent.putExtra("nousetotalCount", unusableCouponCount);
        setResult(2, resultIntent);
        finish();
    }

    /**
     * Stores both counts for the result intent and writes them into the tab labels, so ("3","1")
     * gives "支持使用（3）" and "不支持使用（1）".
     */
    public void setCouponCounts(String usableCount, String unusableCount) {
        usableCouponCount = usableCount;
        unusableCouponCount = unusableCount;
        spendableButton.setText("支持使用（" + usableCount + "）");
        unusedButton.setText("不支持使用（" + unusableCount + "）");
    }

    public String getBorrowId() {
        return borrowId;
    }

    public int getIsSpecialBorrow() {
        return isSpecialBorrow;
    }

    public String getInputMoney() {
        return inputMoney;
    }

}
