/*
 * Hosts the investment-management screen: a LazyViewPager with three fragment pages, matching tab
 * labels, and an underline image that slides to the selected tab. The static tab fields map each
 * tab role to a pager position. initView sets them to 0/1/2, and hideActiveTab shifts them to
 * -1/0/1 after dropping the first fragment and swapping in a two-tab listener. Account card info
 * is requested in initView and again on every onResume. Its userType decides which capital-flow
 * activity the title's right button opens. Both page listeners share currentTabIndex and
 * screenWidth to compute the underline's slide.
 */
package com.mibevia.app.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.fragment.BidCarefreeFragment;
import com.mibevia.app.fragment.BidScatteredFragment;
import com.mibevia.app.fragment.RevenueManagerBuyFragment;
import com.mibevia.app.fragment.RevenueManagerFragment;
import com.mibevia.app.fragment.RevenueManagerRedemptionFragment;
import com.mibevia.app.utils.AppState;
import com.mibevia.deposit.activity.DynamicCapitalManagementActivity;
import com.mibevia.deposit.activity.JxDynamicCapitalActivity;
import com.mibevia.deposit.beans.request.DepositAccountInfoReq;
import com.mibevia.deposit.beans.response.DepositAccountInfoResp;
import com.mibevia.reactive.net.api.RequestBuilder;
import com.mibevia.reactive.net.api.ApiClient;

import info.enjoycode.library.LazyViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.android.schedulers.AndroidSchedulers;

public class TransactionManagementActivity extends BaseMXActivity {

    /**
     * These are static and reassigned, so they hold pager positions shared by every instance
     * rather than fixed constants.
     */
    public static int ACTIVE_TAB = 0;
    public static int TENDERING_TAB = 1;
    public static int RETRIEVING_TAB = 2;

    public RevenueManagerRedemptionFragment redemptionFragment;
    public RevenueManagerBuyFragment buyFragment;
    public RevenueManagerFragment revenueManagerFragment;

    /**
     * The display width in pixels, set by initScreenWidth. The listeners divide it by the tab
     * count to get each tab's slot width.
     */
    int screenWidth;

    private int index;

    @ViewInject(R.id.tv_active)
    private TextView activeTab;

    @ViewInject(R.id.tv_tendering)
    private TextView tenderingTab;

    @ViewInject(R.id.tv_retrieveing)
    private TextView retrieveingTab;

    @ViewInject(R.id.vp_container)
    public LazyViewPager viewPager;

    @ViewInject(R.id.iv_below_line)
    private ImageView belowLine;   //当前title底部的横线

    @ViewInject(R.id.line_width)
    private TextView lineWidth;

    /**
     * Stays 0 until an account-info response with both result fields "1" arrives. 0 and any
     * unknown value open DynamicCapitalManagementActivity.
     */
    private int userType;

    public List<Fragment> fragments = new ArrayList<>();

    private int baseIndex = 0;
    /**
     * The pager position the underline was last animated to. Each listener starts from it and then
     * stores the new position.
     */
    private int currentTabIndex = 0;

    @Override
    public int setLayoutResId() {
        return R.layout.transaction_management_activity;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initView() {
        // Restores the three-tab mapping, because the static fields may still hold the shifted
        // values from an earlier instance that hid the active tab.
        ACTIVE_TAB = 0; TENDERING_TAB = 1; RETRIEVING_TAB = 2;
        Random random = new Random();
        int i = random.nextInt(2);   //生成2以内的随机数，比如是1
        // The request is asynchronous, so a tap on the right title text before the reply arrives
        // uses the current userType.
        loadAccountCardInfo();

        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("投资管理",
                new MiddleClickListener[0]).setTitleRightText("资金动态",
                new RightClickListener() {
                    @Override
                    public void onRightClick() {
                        notePointUmeng("gz_09_02_01_01");
                        // Only userType 1 opens JxDynamicCapitalActivity. Case 0 and the default
                        // open the same activity.
                        switch (userType){
                            case 0:
                                startActivity(DynamicCapitalManagementActivity.class);
                                break;
                            case 1:
                                startActivity(JxDynamicCapitalActivity.class);
                                break;
                            default:
                                startActivity(DynamicCapitalManagementActivity.class);
                                break;
                        }
                    }
                }
        );
        // Fragments and the three-tab adapter are created only while the list is empty, so they
        // are not added twice to the same instance.
        if (fragments == null || fragments.size() == 0) {
            initFragments();
            viewPager.setAdapter(new FragmentTabsAdapter(
                    getSupportFragmentManager(), fragments));
            viewPager.setOnPageChangeListener(new ThreeTabPageChangeListener());
        }
        // The width must be known before setCurrentItem below, because selecting a page can run
        // the underline animation that divides it.
        initScreenWidth();
        if (AppState.hideActiveTabFlag == 1) {
            hideActiveTab();
        }
        // With three tabs this selects position 1. After hideActiveTab it selects position 0, the
        // same fragment.
        viewPager.setCurrentItem(TENDERING_TAB);

        if(null != getIntent() && null != getIntent().getExtras()){
            if("depositInvest".equals(getIntent().getExtras().getString("from"))){
                ((BidScatteredFragment)fragments.get(RETRIEVING_TAB)).defaultTab = 0;
                viewPager.setCurrentItem(RETRIEVING_TAB);
            }
        }

    }

    @Override
    @OnClick({2131561031, R.id.tv_tendering, R.id.tv_retrieveing, R.id.tv_active})
    public void onClick(View v) {
        // The cases read the static indices at click time, so each label selects the right page
        // whether or not the active tab is hidden.
        switch (v.getId()) {
            case R.id.tv_tendering:
                viewPager.setCurrentItem(TENDERING_TAB);
                break;
            case R.id.tv_retrieveing:
                viewPager.setCurrentItem(RETRIEVING_TAB);
                break;
            case R.id.tv_active:
                viewPager.setCurrentItem(ACTIVE_TAB);
                break;
            default:
                break;
        }
    }

    public void hideActiveTab() {
        ACTIVE_TAB = -1;
        TENDERING_TAB = 0;
        RETRIEVING_TAB = 1;
        // Removing index 0 drops the RevenueManagerFragment, leaving BidCarefreeFragment at 0 and
        // BidScatteredFragment at 1, which matches the shifted indices.
        fragments.remove(0);
        activeTab.setVisibility(View.GONE);
        LinearLayout.LayoutParams lineLayoutParams = (LinearLayout.LayoutParams) lineWidth
                .getLayoutParams();
        // Changes the weight of the line_width view inside its LinearLayout, resizing it relative
        // to its siblings for the two-tab layout.
        lineLayoutParams.weight = 1;
        lineWidth.setLayoutParams(lineLayoutParams);
        // A new adapter over the shortened list replaces the three-page one. The two-tab listener
        // then divides screenWidth by 2 instead of 3.
        viewPager.setAdapter(new FragmentTabsAdapter(
                getSupportFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(new TwoTabPageChangeListener());
    }

    public void loadAccountCardInfo() {

        DepositAccountInfoReq req = new DepositAccountInfoReq();
        req.userId = app.getLoginUserId();

        // Responses are observed on the main thread, so the handlers can set fields and show
        // toasts directly. The subscription goes through the base class's addSubscription.
        addSubscription(ApiClient.getService().findAccountCartMsg(
                RequestBuilder.build(req, "/app/accountCard/findAccountCartMsg.mxd")
                ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAccountInfoLoaded,
                        this::onAccountInfoError));
    }

    void onAccountInfoError(Throwable throwable) {
        showNoNetWorkToast();
    }

    void onAccountInfoLoaded(DepositAccountInfoResp response) {
        // Both the outer result and data.result must equal "1". Otherwise userType keeps its
        // previous value.
        if(null == response || !"1".equalsIgnoreCase(response.result))
            return;
        if(null == response.data || !"1".equalsIgnoreCase(response.data.result)){
            return;
        }
        userType = response.data.userType;
    }

    private void initFragments() {
        fragments.add(new RevenueManagerFragment());
        fragments.add(new BidCarefreeFragment());
        fragments.add(new BidScatteredFragment());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes userType each time the screen returns to the foreground, in addition to the
        // request from initView.
        loadAccountCardInfo();
    }

    class FragmentTabsAdapter extends android.support.v4.app.FragmentPagerAdapter {

        private List<Fragment> fragments;

        public FragmentTabsAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            // Keeps the caller's list reference, so getCount and getItem follow changes to that
            // list.
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments == null || fragments.size() == 0 ? null : fragments
                    .get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        /**
         * Leaving the body empty skips FragmentPagerAdapter's default detach, so pages that leave
         * the pager's range are not detached.
         */
        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {

        }

    }

    public class ThreeTabPageChangeListener implements LazyViewPager.OnPageChangeListener {
        int tabOffset = baseIndex * 3 + index;

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    highlightTab(activeTab, tenderingTab, retrieveingTab);
                    break;

                case 1:
                    highlightTab(tenderingTab, activeTab, retrieveingTab);
                    break;

                case 2:
                    highlightTab(retrieveingTab, activeTab, tenderingTab);
                    break;
                default:
                    break;
            }

            // For example, with screenWidth 1080 and a move from position 1 to 2, the underline
            // translates from 360 to 720 pixels. setFillAfter keeps it there after 300 ms.
            if (currentTabIndex != position) {

                // 底部横线动画
                Animation anim = new TranslateAnimation(currentTabIndex
                        * (screenWidth / 3), (screenWidth / 3) * position,
                        0, 0);
                currentTabIndex = position;
                anim.setFillAfter(true);
                anim.setDuration(300);
                belowLine.startAnimation(anim);
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }

    }

    public class TwoTabPageChangeListener implements LazyViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    highlightSelectedTab(tenderingTab, retrieveingTab);
                    break;

                case 1:
                    highlightSelectedTab(retrieveingTab, tenderingTab);
                    break;

                default:
                    break;
            }

            if (currentTabIndex != position) {

                // 底部横线动画
                Animation anim = new TranslateAnimation(currentTabIndex
                        * (screenWidth / 2),
                        (screenWidth / 2) * position,
                        0, 0);
                currentTabIndex = position;
                anim.setFillAfter(true);
                anim.setDuration(300);
                belowLine.startAnimation(anim);
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                      int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        /**
         * The two-tab version of highlightTab: the chosen label gets the selected color and the
         * other the normal color.
         */
        private void highlightSelectedTab(TextView selectedTab, TextView otherTab) {
            selectedTab.setTextColor(getResources().getColor(R.color.transaction_management_text_selected));
            otherTab.setTextColor(getResources().getColor(R.color.transaction_management_text_nomal));
        }

    }

    private void initScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        if (this != null)
            getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

    }

    /**
     * Colors the chosen label as selected and the other two as normal. It is used only by the
     * three-tab listener.
     */
    private void highlightTab(TextView selectedTab, TextView one, TextView another) {
        selectedTab.setTextColor(getResources().getColor(R.color.transaction_management_text_selected));
        one.setTextColor(getResources().getColor(R.color.transaction_management_text_nomal));
        another.setTextColor(getResources().getColor(R.color.transaction_management_text_nomal));
    }

}
