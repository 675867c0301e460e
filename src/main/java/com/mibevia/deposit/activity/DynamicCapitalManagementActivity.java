/*
 * Hosts two fragment pages in a ViewPager under a two-button segmented bar, and keeps the two in
 * step both ways. Checking a button moves the pager, and swiping the pager checks the matching
 * button. The fragments are built once, when the list is still empty, and the adapter's empty
 * destroyItem keeps pages alive while switching. Separately, any touch-down that lands outside the
 * focused EditText hides the soft keyboard, and the touch is then dispatched as usual.
 */
package com.mibevia.deposit.activity;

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
import com.mibevia.app.view.SegmentedGroup;
import com.mibevia.deposit.fragment.JxDynamicCapitalFragment;
import com.mibevia.deposit.fragment.MxdDynamicCapitalFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金动态Activity
 */
public class DynamicCapitalManagementActivity extends BaseMXActivity {

    @ViewInject(R.id.segmented2)
    public SegmentedGroup segmentedGroup;//切换栏

    @ViewInject(R.id.vp_dynamic_capital)
    private ViewPager viewPager;//Viewpager

    /**
     * Page order here is the pager index: 0 is the Mxd fragment and 1 is the Jx fragment.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();//碎片列表
    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar()
                .setIsListenNetwork(true)
                .setTitleMiddleText("资金动态")
                .setTopbarBackgroundColor(getResources().getColor(R.color.text4_b_home));
        // The list is created at declaration, so only the size check matters; it stops a second
        // pair of fragments and a second adapter from being added.
        if (fragments == null || fragments.size()==0){
            addFragments();
            viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(),fragments));
            viewPager.setOnPageChangeListener(new PageChangeListener());
        }
        // The two listeners call each other, but RadioGroup.check returns early for the
        // already-checked id, so a check that comes from onPageSelected does not bounce back into
        // another page change.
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
        // This runs after the listener is registered, so checking the first button also moves the
        // pager to page 0.
        segmentedGroup.check(R.id.rb_tendering);
    }

    @Override
    public void loadData() {

    }

    @Override
    public int setLayoutResId() {
        return R.layout.dynamic_capital;
    }

    /**
     * Index 0 must stay tied to rb_tendering and index 1 to rb_retrieveing, matching the switch in
     * initView and onPageSelected.
     */
    private void addFragments() {
        fragments.add(new MxdDynamicCapitalFragment());
        fragments.add(new JxDynamicCapitalFragment());
    }

    @Override
    @OnClick({})
    public void onClick(View v) {

    }

    class FragmentAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private List<Fragment> fragments; // 每个Fragment对应一个Page

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        // 返回对应位置的Fragment
        @Override
        public Fragment getItem(int arg0) {
            // An empty list gives null, but getCount then returns 0, so the pager does not ask for
            // an item.
            return (fragments == null || fragments.size() == 0) ? null : fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return (fragments == null) ? 0 : fragments.size();
        }
        //空实现，切换的时候不销毁之前的fragment
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Page 0 checks the first button and every other index checks the second, so a third page
     * would also select rb_retrieveing.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
        @Override
        public void onPageSelected(int arg0) {
            if (arg0 == 0){
                segmentedGroup.check(R.id.rb_tendering);
            }else{
                segmentedGroup.check(R.id.rb_retrieveing);
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // Only the initial press is examined, so a drag that starts inside the field and moves out
        // does not close the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            android.view.View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                assert v != null;
                hideKeyboard(v.getWindowToken());
            }
        }
        // The event is always passed on, so the touched view still gets it after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the point is not strictly inside
     * its box; e.g. left 100 and width 200 give right 300, so x 100 or x 300 counts as outside,
     * while x 150 inside the vertical range does not.
     */
    private boolean isTouchOutsideEditText(android.view.View v, MotionEvent ev) {
        // A null or non-EditText focus gives false, which also keeps the dereference in
        // dispatchTouchEvent from running on null.
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(ev.getX() > left) || !(ev.getX() < right)
                    || !(ev.getY() > top) || !(ev.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
