/*
 * Hosts two recharge fragments in a ViewPager and keeps a two-button segmented control in step
 * with it. Checking a button moves the pager, and selecting a page checks the matching button.
 * initView builds the fragment list and adapter once, installs both listeners, and then checks the
 * first button, which selects page 0. dispatchTouchEvent hides the soft keyboard when a press
 * lands outside the focused EditText. The adapter serves fragments straight from the shared list
 * and keeps pages attached when they are destroyed.
 */
package com.mibevia.app.activity;

import android.content.Context;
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

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.fragment.IRechargeFragment;
import com.mibevia.app.fragment.IRechargeRecordFragment;
import com.mibevia.app.view.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值管理 Activity
 */
public class RechargeManageActivity extends BaseMXActivity {

    @ViewInject(R.id.vp_recharge)
    private ViewPager viewPager;

    @ViewInject(R.id.segmented2)
    public SegmentedGroup segmentedGroup;

    /**
     * The adapter holds this same list by reference. Index 0 is the recharge page and index 1 the
     * record page, which matches the button-to-page mapping below.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();


    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true).setTitleMiddleText("充值管理").setTopbarBackgroundColor(android.graphics.Color.parseColor("#fe6f06"));
        // The fragments, adapter and page listener are set up only while the list is empty, so a
        // repeated initView does not add duplicates.
        if(fragments == null || fragments.size() == 0){
            initFragments();
            viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(),fragments));
            viewPager.setOnPageChangeListener(new PageChangeListener());
        }
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_tendering:
                         viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_retrieveing:
                         viewPager.setCurrentItem(1);
                        break;

                }
            }
        });
        // The listener is installed before this check, so checking the first button also moves the
        // pager to page 0.
        segmentedGroup.check(R.id.rb_tendering);
    }

    @Override
    public void loadData() {

    }

    @Override
    public int setLayoutResId() {
        return R.layout.recharge_aitivity;
    }

    private void initFragments(){
        fragments.add(new IRechargeFragment());
        fragments.add(new IRechargeRecordFragment());
    }

    @Override
    @OnClick({})
    public void onClick(View v) {

    }


    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        // Only the initial press is tested. The event is always passed on to super afterwards, so
        // the touch still reaches its target.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                // isTouchOutsideEditText returns true only for a non-null view, so v is non-null
                // here.
                assert v != null;
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        boolean ret = false;
        if (v != null) {
            if (v instanceof EditText) {
                // The focused field's bounds are its window position plus its size. For example, a
                // field at (20, 300) sized 200×50 spans x 20–220 and y 300–350. Because the
                // comparisons are strict, a press exactly on an edge counts as outside.
                int[] location = {0, 0};
                v.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                if (!(event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom)) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    private void hideKeyboard(IBinder token) {
        // Without a window token the keyboard is left as it is.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * viewpage 适配器，加载fragment
     */
     class FragmentListPagerAdapter extends android.support.v4.app.FragmentPagerAdapter{
        private List<Fragment> fragments;
        public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }
        @Override
        public Fragment getItem(int position) {
            // Returns null for a null or empty list. Otherwise the position indexes the list
            // directly, with getCount bounding the valid positions.
            if(fragments == null || fragments.size() == 0){
                return null;
            }
            else{
                return fragments.get(position);
            }
        }
        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
        /**
         * The empty body skips the base class's detaching, so fragments that leave the pager's
         * range stay as they are.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object){
        }
    }

    /**
     * viewPage滑动监听
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrollStateChanged(int state) {
            //当前的状态.共有三种,0,静止,1滑动中,2滑动到了目的地
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
        /**
         * int ,滑动到了的当前的页卡数,也就是说滑动到哪个页面了,这个函数是滑动到了页面后才会执行
         */
        @Override
        public void onPageSelected(int position) {
           // Any position other than 0 checks the second button, which fits because the list holds
           // two fragments.
           if(position == 0){
              segmentedGroup.check(R.id.rb_tendering);
           }
           else{
                segmentedGroup.check(R.id.rb_retrieveing);
           }
        }
    }
}
