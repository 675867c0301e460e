/*
 * Runs a two-tab withdrawal screen: a ViewPager with the withdraw fragment on page 0 and the
 * withdrawal record fragment on page 1, kept in step with a segmented radio group. Checking a tab
 * moves the pager through onTabChecked, and swiping a page checks the matching button through
 * TabPageChangeListener, so each side drives the other. A touch outside the focused EditText hides
 * the soft keyboard. When a child screen returns result code 2 with the withdraw callback link,
 * the withdraw fragment is refreshed and the record page is shown.
 */
package com.mibevia.deposit.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.app.mobile.base.util.AppLog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.view.SegmentedGroup;
import com.mibevia.deposit.fragment.DepositWithdrawFragment;
import com.mibevia.deposit.fragment.DepositWithdrawRecordFragment;

import java.util.ArrayList;
import java.util.List;

public class DepositWithdrawManageActivity extends BaseMXActivity {

    @ViewInject(R.id.vp_container) private ViewPager viewPager;
    @ViewInject(R.id.segmented2) public SegmentedGroup segmentedGroup;
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Both fragments are created once with the activity and kept as fields, so onActivityResult
     * can reach the withdraw fragment directly.
     */
    DepositWithdrawFragment withdrawFragment = new DepositWithdrawFragment();
    DepositWithdrawRecordFragment withdrawRecordFragment = new DepositWithdrawRecordFragment();

    @Override
    public int setLayoutResId() {
        return R.layout.activity_deposit_withdraw_manage;
    }

    @Override
    public void initView() {
        //取消软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(tv_topbar_title.getApplicationWindowToken(), 0);
        }
        setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true)
                .setTitleMiddleText("提现")
                .setTopbarBackgroundColor(Color.parseColor("#fe6f06"));
        // fragments is initialised at its declaration, so this guard only stops a repeated
        // initView from adding the two fragments and a new adapter twice.
        if (fragments == null || fragments.size() == 0) {
            addFragments();
            // The adapter holds this same list, so page indices follow addFragments: 0 is
            // withdraw, 1 is record.
            viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
            viewPager.setOnPageChangeListener(new TabPageChangeListener());
        }
        // The listener is set before check, so checking the withdraw button also moves the pager
        // to page 0.
        segmentedGroup.setOnCheckedChangeListener((group, checkedId) -> onTabChecked(group, checkedId));
        segmentedGroup.check(R.id.rb_withdraw_btn);
    }

    public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Any page other than 0 checks the record button. The check callback then asks the
            // pager for the page it already shows, which ends the exchange.
            if (position == 0) {
                segmentedGroup.check(R.id.rb_withdraw_btn);
            } else {
                segmentedGroup.check(R.id.rb_withdraw_note_btn);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    void onTabChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_withdraw_btn:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_withdraw_note_btn:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    @OnClick({R.id.iv_topbar_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
        }
    }

    private void addFragments() {
        fragments.add(withdrawFragment);
        fragments.add(withdrawRecordFragment);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        //点击键盘之外的区域隐藏键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only a press is examined. The event is always passed on to super, so the touch still
            // reaches the view under it.
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                // isTouchOutsideEditText is true only for a non-null EditText, so v cannot be null
                // here.
                assert v != null;
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchOutsideEditText(View view, MotionEvent event) {
        // Any focus other than an EditText, including no focus at all, returns false and leaves
        // the keyboard alone.
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            // The box is the view's window position plus its size, with strict bounds, so a touch
            // on the edge counts as outside. Example: an EditText at (100, 200) sized 300 by 50
            // spans x 100 to 400 and y 200 to 250, so a press at (50, 220) returns true.
            int left = location[0], top = location[1], bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        private List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments == null || fragments.size() == 0 ? null : fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        /**
         * Left empty without calling super, so pages scrolled away are never detached and both
         * fragments keep their views.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * 提现返回 activity回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2 comes from DepositWithdrawNextActivity, which forwards the link the web
        // page reached. Only a link containing the withdraw callback path refreshes the withdraw
        // fragment and switches to the record page. super is called in every case.
        if (resultCode == 2 && null != data) {
            Bundle bundle = data.getExtras();

            String withdrawUrl = bundle.getString("url_withdraw");
            if (withdrawUrl.contains("jiangXiBank/withdraw/callBack")) {
                //提现成功后刷新提现
                AppLog.i("提现页面返回提现结果=" + withdrawUrl);
                withdrawFragment.onNetworkRestored();
                viewPager.setCurrentItem(1);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
