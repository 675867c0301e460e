/*
 * Hosts two pages in a ViewPager: the recharge form at index 0 and the recharge records at index
 * 1. A segmented radio group is kept in step with the pager: checking a button moves the pager,
 * and swiping checks the matching button. Touches outside a focused EditText hide the soft
 * keyboard. When the recharge web page returns result code 1 with a success callback URL, the form
 * amount is cleared and the records page is shown.
 */
package com.mibevia.deposit.activity;

import android.content.Context;
import android.content.Intent;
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
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.view.SegmentedGroup;
import com.mibevia.deposit.fragment.DepositRechargeFragment;
import com.mibevia.deposit.fragment.DepositRechargeRecordFragment;

import java.util.ArrayList;
import java.util.List;

public class DepositRechargeManageActivity extends BaseMXActivity {

    @ViewInject(R.id.vp_recharge)
    private ViewPager viewPager;
    public @ViewInject(R.id.segmented2) SegmentedGroup segmentedGroup;

    /**
     * List order fixes page indices: 0 is rechargeFragment and 1 is recordFragment, as
     * onTabChanged and onPageSelected assume.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Created with the activity and reused, so showRecordTab, refreshRecords and onActivityResult
     * can reach them directly.
     */
    DepositRechargeFragment rechargeFragment = new DepositRechargeFragment();
    DepositRechargeRecordFragment recordFragment = new DepositRechargeRecordFragment();

    @Override
    public void initView() {

        setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true).setTitleMiddleText("充值").setTopbarBackgroundColor(getResources().getColor(R.color.text4_b_home));
        // The list is initialised at construction and never null here; the size check keeps the
        // pages from being added twice if initView runs again.
        if (fragments == null || fragments.size() == 0) {
            initFragments();
            viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
            viewPager.setOnPageChangeListener(new PageChangeListener());
        }

        // The listener is attached before the check below, so that check already moves the pager
        // to page 0.
        segmentedGroup.setOnCheckedChangeListener(this::onTabChanged);

        segmentedGroup.check(R.id.rb_tendering);

    }


    /**
     * Ids other than the two tab buttons are ignored and leave the pager where it is.
     */
    void onTabChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_tendering:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_retrieveing:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_deposit_recharge;
    }

    private void initFragments() {

        fragments.add(rechargeFragment);
        fragments.add(recordFragment);
    }

    class FragmentAdapter extends android.support.v4.app.FragmentPagerAdapter {

        private List<Fragment> fragments;

        public FragmentAdapter(FragmentManager fm, List<Fragment> fs) {
            super(fm);
            this.fragments = fs;
        }

        @Override
        public Fragment getItem(int i) {
            // An empty list yields null. Otherwise the index must be below size, and the pager
            // only asks for indices below getCount.
            return fragments == null || fragments.size() == 0 ? null : fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        /**
         * Overriding without calling super means pages scrolled off-screen are never torn down;
         * both fragments stay attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // pages are kept, nothing is destroyed
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            // Any position other than 0 maps to the records button.
            if (pos == 0) {
                segmentedGroup.check(R.id.rb_tendering);
            } else {
                segmentedGroup.check(R.id.rb_retrieveing);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // Acts only on ACTION_DOWN, and still passes the event on, so the tapped view receives the
        // touch as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEdit(v, ev)) {
                // isTouchOutsideEdit returns false for a null view, so v is non-null whenever this
                // line is reached.
                assert v != null;
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchOutsideEdit(View v, MotionEvent event) {
        // Compares the touch with the EditText's window bounds. For a field at (100,200) sized
        // 300x80, the box runs x 100–400 and y 200–280. A touch at (50,250) is outside and returns
        // true. A touch exactly on an edge also counts as outside because the comparisons are
        // strict.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A view with no window token gives null here, and the hide is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showRecordTab() {
        // Only moves the pager; onPageSelected then checks the records button.
        viewPager.setCurrentItem(1);
    }

    public void refreshRecords() {
        // Forwards to the records fragment with argument 0.
        recordFragment.onRefresh(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any child returning result code 1 with data reaches this
        // branch. DepositRechargeWebkitActivity returns code 1 with "url_recharge".
        if (resultCode == 1 && data != null) {
            Bundle bundle = data.getExtras();
            String url = bundle.getString("url_recharge");
            AppLog.i("充值页面返回充值结果=" + url);
            // Only a URL containing "rechargeSuccessCallBack" clears the form amount and switches
            // to the records page; other URLs are just logged.
            if(url.contains("rechargeSuccessCallBack")) {
                rechargeFragment.clearAmount();
                viewPager.setCurrentItem(1);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
