/*
 * Shows a project's information as two swipeable pages: a basic-detail page built from description
 * strings in the launching intent, and an investor-record page keyed by the borrow id. initView
 * reads the extras first, because both fragments are built from those fields. It then creates the
 * fragment list, positions the indicator, installs the adapter and listener, and selects the
 * requested page. A red underline slides between the left and right halves of the screen on each
 * page selection, and the two tab labels switch pages on click.
 */
package com.mibevia.app.activity;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.app.mobile.base.util.AppLog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.fragment.BasicDetailFragment;
import com.mibevia.app.fragment.InvestorRecordFragment;
import com.mibevia.app.utils.AnalysisTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectMessageActivity extends BaseMXActivity {

    @ViewInject(R.id.vp_container1)
    private ViewPager viewPager;

    /**
     * Shared with FragmentAdapter, which keeps this same list; insertion order is page order.
     */
    List<Fragment> fragments = new ArrayList<>();

    @ViewInject(R.id.iv_below_line1)
    private ImageView belowLine;// 划线移动控件

    private int borrowId = 0;

    private String planDesc = "";
    private String investLimitDesc = "";
    private String withDrawDesc = "";
    private int index = 0;
    private int lineWidth;// 移动控件宽度
    private int offset = 0;// 移动控件初始位置
    private int currentPage = 0; // 当前界面
    int screenWidth;// 屏幕宽度

    @Override
    public int setLayoutResId() {
        return R.layout.project_message_activity;
    }

    @Override
    public void initView() {
        setTitleMiddleText("项目信息");

        setDefaultAccountCenterStyleTopBar();
        Bundle bundle = getIntent().getExtras();
        // Extras are read with no null check, so the starting intent must carry a bundle.
        borrowId = bundle.getInt("borrowId");
        Map<String, String> umengMap = new HashMap<String, String>();
        umengMap.put("borrow_id", borrowId + "");
        AnalysisTracker.sendDefaultEvent(umengMap);
        planDesc = bundle.getString("planDesc");
        investLimitDesc = bundle.getString("investLimitDesc");
        withDrawDesc = bundle.getString("withDrawDesc");
        index = bundle.getInt("index");
        if (index == 0) {
            viewPager.setCurrentItem(0);
        } else if (index == 1) {
            viewPager.setCurrentItem(2);
        }
        // The fragments must exist before the adapter is created, because the adapter reads its
        // count from this list.
        addFragments();
        initIndicator();
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(),
                fragments));
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // The listener is already attached here, so a selection that changes the page fires
        // onPageSelected and moves the indicator.
        viewPager.setCurrentItem(index);
    }

    @Override
    public void loadData() {

    }

    private void addFragments() {
        fragments.add(new BasicDetailFragment(planDesc, investLimitDesc,
                withDrawDesc));
        fragments.add(new InvestorRecordFragment(borrowId));
    }

    /**
     * 设置指示条初始位置
     */
    private void initIndicator() {
        // The drawable is decoded only to read its pixel width.
        lineWidth = BitmapFactory.decodeResource(getResources(),
                R.drawable.red_below_line).getWidth();// 移动控件图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;// 获取屏幕宽度
        // Example: a 1080 px screen and a 200 px image give (1080 - 100) / 2 - 200 = 290, halved
        // on the next line to 145, which is the x shift given to the image matrix.
        offset = (screenWidth - 100) / 2 - lineWidth;// 移动控件初始位置
        offset = offset / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        belowLine.setImageMatrix(matrix);
    }

    /**
     * getItem returns null and getCount returns 0 when the list is null or empty.
     */
    class FragmentAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments; // 每个Fragment对应一个Page

        public FragmentAdapter(FragmentManager fragmentManager,
                List<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        // 每个条目对应到的实际的Fragment
        @Override
        public Fragment getItem(int position) {
            return (fragments == null || fragments.size() == 0) ? null
                    : fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        /**
         * The empty body replaces FragmentPagerAdapter's detach step, so pages are not detached
         * when they leave the window.
         */
        @Override
        public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {

        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        int one = offset * 2 + lineWidth;

        @Override
        public void onPageSelected(int arg0) {
            // TranslateAnimation offsets are relative to the view's laid-out spot. Page 0 slides
            // from half the display width back to 0, and any other page slides from 0 to half, so
            // on a 1080 px display page 1 ends 540 px to the right.
            Animation animation = null;
            if (arg0 == 0) {
                animation = new TranslateAnimation(getWindowManager()
                        .getDefaultDisplay().getWidth() / 2, 0, 0, 0);
            } else {
                animation = new TranslateAnimation(0, getWindowManager()
                        .getDefaultDisplay().getWidth() / 2, 0, 0);
            }
            AppLog.log("onPageSelected");
            currentPage = arg0;
            animation.setFillAfter(true);/* True:图片停在动画结束位置 */
            animation.setDuration(300);
            belowLine.startAnimation(animation);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    @Override
    @OnClick({ R.id.tv_tendering1, R.id.tv_retrieved1 })
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_tendering1:
            viewPager.setCurrentItem(0);
            break;
        case R.id.tv_retrieved1:
            // ViewPager clamps an index past the last page to the last one, so with two fragments
            // this shows the investor records.
            viewPager.setCurrentItem(2);
            break;
        }
    }
}
