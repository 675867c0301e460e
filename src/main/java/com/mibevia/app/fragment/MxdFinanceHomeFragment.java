/*
 * Hosts four child fragments in a ViewPager under a row of four clickable tabs, each made of a
 * label and an underline view. Tapping a tab moves the pager to the matching index, and
 * PageChangeHandler then recolors the labels and shows only the selected tab's underline. The
 * fragment list is filled once in initView and shared by reference with the adapter. The adapter
 * never lets pages be destroyed, so all four stay alive. When this fragment resumes or is shown
 * again and isFragmentVisible() holds, unsubscribeAll takes a pending tab index from MainActivity
 * and jumps there. On being shown, onNetworkRestored then asks the current page to reload.
 */
package com.mibevia.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.activity.MainActivity;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.utils.GlobalFlags;

import java.util.ArrayList;
import java.util.List;

public class MxdFinanceHomeFragment extends BaseMinXinFragment {


    /**
     * Bound by ViewUtils.inject in onCreateView, so none of these views can be used before that
     * call. The underline views, not the labels, mark which tab is selected.
     */
    @ViewInject(R.id.vp_container)
    private ViewPager viewPager;
    @ViewInject(R.id.tv_xsb)
    private TextView xsbTab;
    @ViewInject(R.id.tv_xsb_line)
    private TextView xsbLine;
    @ViewInject(R.id.tv_yxb)
    private TextView yxbTab;
    @ViewInject(R.id.tv_yxb_line)
    private TextView yxbLine;
    @ViewInject(R.id.tv_wyjh)
    private TextView wyjhTab;
    @ViewInject(R.id.tv_wyjh_line)
    private TextView wyjhLine;
    @ViewInject(R.id.tv_zqzr)
    private TextView zqzrTab;
    @ViewInject(R.id.tv_zqzr_line)
    private TextView zqzrLine;

    private FinancePagerAdapter pagerAdapter;
    /**
     * The adapter holds this same list, not a copy. The order in which initFragments adds the four
     * pages fixes the indices 0 to 3 that onClick, onNetworkRestored and onPageSelected depend on.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Written both by unsubscribeAll (the pending tab, or -1) and by onPageScrolled while the user
     * drags.
     */
    private int currentPage = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_finance_home, container, false);
        // Injection must come before initView, which already uses viewPager.
        ViewUtils.inject(this, rootView); // 注入view和事件
        activity = getActivity();
        initView();
        return rootView;
    }

    @Override
    public void initView() {
        setNetworkListening(true);
        // The list is filled before setAdapter runs, because the pager asks the adapter for
        // getCount straight away.
        initFragments();
        pagerAdapter = new FinancePagerAdapter(getChildFragmentManager(), fragments);
        // With four pages, a limit of 3 keeps every other page retained around whichever page is
        // showing, so all four stay instantiated.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeHandler());
    }

    @Override
    @OnClick({R.id.ll_xsb,R.id.ll_yxb,R.id.ll_wyjh,R.id.ll_zqzr})
    public void onClick(View view) {
        // Each row id maps to the page index of the same position in initFragments. Any other id
        // leaves the pager where it is.
        switch (view.getId()) {
            case R.id.ll_xsb:
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_yxb:
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll_wyjh: // 无忧计划
                viewPager.setCurrentItem(2);
                break;
            case R.id.ll_zqzr: // 债权转让
                viewPager.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFragmentVisible()) {
            unsubscribeAll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any LoadingHelper dialog so it does not stay on screen once this fragment stops.
        LoadingHelper.dismiss();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isFragmentVisible()) {
            unsubscribeAll();
            // Runs after unsubscribeAll so the reload targets the page just switched to, not the
            // previous one.
            onNetworkRestored();
        }
    }

    /**
     * 刷新当前页
     */
    private void onNetworkRestored() {
        int currentItem = viewPager.getCurrentItem();
        // getItem returns null while the list is empty. Otherwise it returns fragments.get(currentItem).
        Fragment fragment = pagerAdapter.getItem(currentItem);
        // The casts rely on the list order from initFragments, and reordering it would make them
        // throw ClassCastException. For example, a pending tab of 1 moves the pager to 1, and
        // OptimizationFinanceFragment.onNetworkRestored runs. Page 3 is not reloaded here.
        switch (currentItem) {
            case 0:
                NewUserFinanceFragment f1 = (NewUserFinanceFragment) fragment;
                f1.onNetworkRestored();
                break;
            case 1:
                OptimizationFinanceFragment f2 = (OptimizationFinanceFragment) fragment;
                f2.onNetworkRestored();
                break;
            case 2:
                WorryFreeFinancePageFragment f3 = (WorryFreeFinancePageFragment) fragment;
                f3.onNetworkRestored();
                break;
            case 3:
                break;
        }
    }

    private void unsubscribeAll() {
        // The cast requires the host to be MainActivity. Resetting the tab to -1 right after
        // reading it consumes the request, so a later resume with no new request sees -1 and
        // leaves the pager alone. For example, 2 moves the pager to page 2 once.
        currentPage = ((MainActivity) getActivity()).getSelectedTab();

        ((MainActivity) getActivity()).setSelectedTab(-1);

        if(currentPage != -1) {
            viewPager.setCurrentItem(currentPage);
        }
    }


    /**
     * Add order is page order. Changing it requires changing the switch statements that hard-code
     * 0 to 3.
     */
    private void initFragments() {
        fragments.add(new NewUserFinanceFragment());
        fragments.add(new OptimizationFinanceFragment());
        fragments.add(new WorryFreeFinancePageFragment());
        fragments.add(new DebtCessionFragment());
    }

    class FinancePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private List<Fragment> fragments;

        public FinancePagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragments = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null only for an empty or null list. A position past the end of a non-empty
            // list still throws.
            return (fragments == null || fragments.size() == 0) ? null : fragments.get(position);
        }

        @Override
        public int getCount() {
            return null == fragments ? 0 : fragments.size();
        }

        /**
         * The empty body skips FragmentPagerAdapter's default detach, so a page's fragment stays
         * attached even when the pager drops it.
         */
        @Override
        public void destroyItem(ViewGroup viewPager, int position, Object observableObj) {
            // 页面不销毁
        }
    }

    /**
     * Starts at -1 so the very first selection counts as moving forward.
     */
    int lastPage = -1;

    public class PageChangeHandler implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // The first argument is the index of the leftmost page on screen. Dragging from page 2
            // back toward 1 therefore sets currentPage to 1 before the drag settles.
            currentPage = arg0;
        }

        @Override
        public void onPageSelected(int position) {
            // True when the new index is higher than the last one. For example, 1 to 3 gives true
            // and 3 to 0 gives false.
            GlobalFlags.pageForward = position > lastPage;
            lastPage = position;
            // Each case gives the selected label text4_b_home and the other three setting_tv, and
            // makes only the selected underline visible. An index outside 0 to 3 leaves the
            // styling unchanged.
            switch (position) {
                case 0:
                    xsbTab.setTextColor(getResources().getColor(R.color.text4_b_home));
                    yxbTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    wyjhTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    zqzrTab.setTextColor(getResources().getColor(R.color.setting_tv));


                    xsbLine.setVisibility(View.VISIBLE);
                    yxbLine.setVisibility(View.INVISIBLE);
                    wyjhLine.setVisibility(View.INVISIBLE);
                    zqzrLine.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    xsbTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    yxbTab.setTextColor(getResources().getColor(R.color.text4_b_home));
                    wyjhTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    zqzrTab.setTextColor(getResources().getColor(R.color.setting_tv));

                    xsbLine.setVisibility(View.INVISIBLE);
                    yxbLine.setVisibility(View.VISIBLE);
                    wyjhLine.setVisibility(View.INVISIBLE);
                    zqzrLine.setVisibility(View.INVISIBLE);

                    break;
                case 2:
                    xsbTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    yxbTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    wyjhTab.setTextColor(getResources().getColor(R.color.text4_b_home));
                    zqzrTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    xsbLine.setVisibility(View.INVISIBLE);
                    yxbLine.setVisibility(View.INVISIBLE);
                    wyjhLine.setVisibility(View.VISIBLE);
                    zqzrLine.setVisibility(View.INVISIBLE);

                    break;
                case 3:
                    xsbTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    yxbTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    wyjhTab.setTextColor(getResources().getColor(R.color.setting_tv));
                    zqzrTab.setTextColor(getResources().getColor(R.color.text4_b_home));
                    xsbLine.setVisibility(View.INVISIBLE);
                    yxbLine.setVisibility(View.INVISIBLE);
                    wyjhLine.setVisibility(View.INVISIBLE);
                    zqzrLine.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

}
