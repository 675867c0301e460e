/*
 * Hosts a two-page swipeable screen whose pages are two fragments, with two buttons above acting
 * as tabs and the top-bar title following the page. The start page comes from the "index" intent
 * extra. Button clicks only move the pager, and the pager's page-change callback then restyles the
 * buttons and retitles the bar. onAction, the ActionListener hook, records a point id and retitles
 * the bar from the type it receives.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.app.mobile.base.ActionListener;
import com.app.mobile.base.util.AppLog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.fragment.SelectionGoodMannersFragment;
import com.mibevia.app.fragment.ShoppingSpreeFragment;

import java.util.ArrayList;
import java.util.List;

public class ScoreListActivity extends BaseMXActivity implements ActionListener {

    /**
     * Page index used for the initial page and title; it is set from the intent and later by
     * onAction, never by swiping.
     */
    private int currentIndex;

    /**
     * Indexed directly by the type passed to onAction, so that type must be 0 or 1.
     */
    public final String[] pointIds = {
        "jf_02_01_01_01",//我的积分 -- 精选好礼
        "jf_04_01_01_01" //我的积分 -- 限时抢兑
    };

    @ViewInject(R.id.btn_gift)
    private Button giftButton;
    @ViewInject(R.id.btn_limit_time)
    private Button limitTimeButton;

    @ViewInject(R.id.vp_pager)
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    /**
     * The same list instance is handed to the adapter in setupPager, so its order fixes which
     * fragment is page 0 and which is page 1.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public int setLayoutResId() {
        return R.layout.activity_score_list;
    }

    @Override
    public void initView() {
        // Must run before setupPager, which opens the pager at currentIndex; the title call below
        // also needs the adapter that setupPager creates.
        readIndexFromIntent();
        setupPager();
        setDefaultAccountCenterStyleTopBar()
                .setIsListenNetwork(true)
                .setTitleMiddleText(pagerAdapter.getTitleAt(currentIndex));
    }

    @Override
    public void loadData() {

    }

    private void setupPager() {
        SelectionGoodMannersFragment f1 = new SelectionGoodMannersFragment();
        ShoppingSpreeFragment f2 = new ShoppingSpreeFragment();
        fragments.add(f1);
        fragments.add(f2);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so swiping back and forth
        // does not recreate either.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // The listener is attached before this jump, so a jump to a nonzero start page can reach
        // onPageSelected.
        viewPager.setCurrentItem(currentIndex);
    }

    private void readIndexFromIntent() {
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            // A missing key falls back to page 0; with no extras at all, currentIndex keeps its
            // default of 0.
            currentIndex = extras.getInt("index", 0);
        }
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {

        public final String[] titles = {"精选好礼", "限时抢兑"};

        private List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            fragments = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any non-negative position inside the two titles, e.g. position 3
            // maps to 3 % 2 = 1.
            return titles[position % titles.length];
        }

        @Override
        public int getCount() {
            // The page count comes from titles, not fragments, so the fragment list must hold at
            // least two entries for getItem to succeed.
            return titles.length;
        }

        public String getTitleAt(int index) {
            // Returns an empty title for index 2 or above instead of throwing.
            return index >= titles.length ? "" : titles[index];
        }

    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each case colours the chosen button with public_red and tab_line and resets the
            // other to score_shop and bottom_tab_bg; positions other than 0 and 1 change nothing.
            switch (position) {
                case 0:
                    AppLog.i("精选好礼");
                    setTitleMiddleText(pagerAdapter.getTitleAt(position));
                    giftButton.setTextColor(getResources().getColor(R.color.public_red));
                    giftButton.setBackgroundResource(R.drawable.tab_line);
                    limitTimeButton.setTextColor(getResources().getColor(R.color.score_shop));
                    limitTimeButton.setBackgroundResource(R.drawable.bottom_tab_bg);
                    break;
                case 1:
                    AppLog.i("限时抢兑");
                    setTitleMiddleText(pagerAdapter.getTitleAt(position));
                    limitTimeButton.setTextColor(getResources().getColor(R.color.public_red));
                    limitTimeButton.setBackgroundResource(R.drawable.tab_line);
                    giftButton.setTextColor(getResources().getColor(R.color.score_shop));
                    giftButton.setBackgroundResource(R.drawable.bottom_tab_bg);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public void onAction(int type, Object obj) {
        // type both indexes pointIds and serves as the page index for the title, e.g. type 1
        // records the second point id and shows the second title; the visible page itself is not
        // moved.
        notePointUmeng(pointIds[type]);
        currentIndex = type;
        setTitleMiddleText(pagerAdapter.getTitleAt(currentIndex));
    }

    @Override
    @OnClick({R.id.btn_gift, R.id.btn_limit_time})
    public void onClick(View view) {
        // Clicks only move the pager; button colours and the title then change through
        // onPageSelected.
        switch (view.getId()) {
            case R.id.btn_gift:
                viewPager.setCurrentItem(0);
                break;
            case R.id.btn_limit_time:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

}
