/*
 * Drives the tabbed pages of the bid detail screen. It binds three tab labels and their indicator
 * icons from the activity, builds the page fragments for a LazyViewPager from arguments, and keeps
 * tab highlighting and per-page refresh in step with the selected page. loadArguments must run
 * before the first setupPages, because the fragments are created once from borrowType, periods,
 * borrowId and depositoryFlag. Swipes and tab clicks both reach PageChangeListener, which stores
 * currentPage, recolours the tabs and calls refreshPage. refreshPage can also animate the
 * activity's title bar top margin back to zero.
 */
package com.mibevia.app.activity;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.mibevia.R;
import com.mibevia.app.fragment.FinanceBaseFragment;
import com.mibevia.app.fragment.FinanceBorrowerInfoFragment;
import com.mibevia.app.fragment.FinanceInvestmentRecordFragment;
import com.mibevia.app.fragment.FinanceInvestmentRecordWYLCFragment;
import com.mibevia.app.utils.AnalysisTracker;

import info.enjoycode.library.LazyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BidDetailTabController implements View.OnClickListener{
    /**
     * Supplies the views, the fragment manager and user_center_rl_title, whose top margin this
     * class reads and animates.
     */
    BidDetailActivity activity;
    private LazyViewPager viewPager;
    private LinearLayout borrowInfoLayout;
    private TextView basicInfoText, borrowerInfoText, investLogText;
    private ImageView basicInfoIcon, borrowerInfoIcon, investLogIcon;

    /**
     * Page fragments in pager order. The list stays empty until the first setupPages and is shared
     * by reference with the adapter; its size decides whether setupPages builds the pager.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Filled by loadArguments. A borrowType of 3 selects the two-page layout and the matching
     * branches in refreshPage and onPageSelected.
     */
    public int borrowId=0, borrowType, periods;
    public String depositoryFlag = "";
    /**
     * currentPage is the last page reported selected, so a later setupPages returns the pager to
     * it.
     */
    private int pageMargin = 0, currentPage = 0;


    /**
     * Views are looked up in the activity's current layout, so its content view must already be
     * set. An id that is not found leaves a null field and fails at setOnClickListener.
     */
    public BidDetailTabController(BidDetailActivity activity){
        this.activity = activity;

        viewPager = (LazyViewPager) activity.findViewById(R.id.vp_container);
        borrowInfoLayout = (LinearLayout) activity.findViewById(R.id.ll_borrow_info);
        basicInfoText = (TextView) activity.findViewById(R.id.tv_basic_info);
        basicInfoIcon = (ImageView) activity.findViewById(R.id.iv_basic_info);
        borrowerInfoText = (TextView) activity.findViewById(R.id.tv_borrower_info);
        borrowerInfoIcon = (ImageView) activity.findViewById(R.id.iv_borrower_info);
        investLogText = (TextView) activity.findViewById(R.id.tv_invester_log);
        investLogIcon = (ImageView) activity.findViewById(R.id.iv_invester_log);

        basicInfoText.setOnClickListener(this);
        borrowerInfoText.setOnClickListener(this);
        investLogText.setOnClickListener(this);
    }

    /**
     * Missing keys fall back to 0 for the ints and "0" for depositoryFlag. With borrowType 3 the
     * borrower info layout is hidden.
     */
    public void loadArguments(Bundle args) {
        borrowId = args.getInt("borrowId");
        depositoryFlag = args.getString("depositoryFlag", "0");
        borrowType = args.getInt("borrowType", 0);
        periods = args.getInt("periods", 0);
        if(3 == borrowType) {
            borrowInfoLayout.setVisibility(View.GONE);
        }
    }

    public void setupPages() {
        // Sends an analytics event with the borrow id as text on every call; for example, borrowId
        // 42 gives borrow_id "42".
        Map<String, String> param = new HashMap<String, String>();
        param.put("borrow_id", "" + borrowId);
        AnalysisTracker.sendDefaultEvent(param);
        // initial page config
        if (fragments.size() < 1) {
            // Runs only while the list is empty, so repeated calls reuse the existing fragments
            // and adapter instead of adding the pages again.
            createFragments();
            viewPager.setAdapter(new FragmentContentAdapter(activity
                    .getSupportFragmentManager(), fragments));
            viewPager.setOnPageChangeListener(new PageChangeListener());
        }
        // Restores the stored page and refreshes it directly, since refreshPage is otherwise
        // reached only through onPageSelected.
        viewPager.setCurrentItem(currentPage);
        refreshPage(currentPage);
    }

    /**
     * Tells the fragment at the given page that it is now shown. The casts depend on the order
     * from createFragments: [base, borrower info, record] normally, and [base, WYLC record] for
     * borrowType 3. Any other page value does nothing.
     */
    public void refreshPage(int page) {
        switch (page) {
            case 0:
                // Page 0 resets a non-zero title margin only for borrowType 3, then calls
                // unsubscribeAll on the base fragment.
                if(getTopMargin() != 0) {
                    if(3 == borrowType) {
                        resetTopMargin();
                    }
                }
                ((FinanceBaseFragment) fragments.get(0)).unsubscribeAll();
                break;
            case 1:
                // For borrowType 3, page 1 holds the WYLC record fragment. Otherwise it is the
                // borrower info page, which also resets a non-zero title margin.
                if(3 == borrowType) {
                    ((FinanceInvestmentRecordWYLCFragment) fragments.get(1)).onNetworkRestored();
                }else {
                    ((FinanceBorrowerInfoFragment) fragments.get(1)).onAfterInit();
                    if(getTopMargin() != 0) {
                        resetTopMargin();
                    }
                }
                break;
            // Page 2 exists only when borrowType is not 3.
            case 2:
                ((FinanceInvestmentRecordFragment) fragments.get(2)).refreshRecords();
                break;
        }
    }

    /**
     * 创建各页 fragment
     */
    private void createFragments() {
        // 基本信息
        fragments.add(FinanceBaseFragment.newInstance(borrowType, periods, depositoryFlag));
        // borrowType 3 yields two pages and any other value yields three. refreshPage and the tab
        // colouring both assume this layout.
        if(3 != borrowType) {
            // 借款人信息
            fragments.add(FinanceBorrowerInfoFragment.newInstance(borrowId, depositoryFlag));
            // 投资记录
            fragments.add(FinanceInvestmentRecordFragment.newInstance(borrowId));
        } else {
            fragments.add(FinanceInvestmentRecordWYLCFragment.newInstance(borrowId));
        }
    }

    /**
     * Changes the margin only when the title view's params are LinearLayout.LayoutParams;
     * otherwise the call does nothing.
     */
    public void setTopMargin(int topMargin) {
        View user_center_rl_title = activity.user_center_rl_title;
        if(user_center_rl_title.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) user_center_rl_title.getLayoutParams();
            params.topMargin = topMargin;
            user_center_rl_title.setLayoutParams(params);
        }
    }

    /**
     * Returns 0 when the params are not LinearLayout.LayoutParams, so refreshPage then skips the
     * reset.
     */
    public int getTopMargin() {
        return activity.user_center_rl_title.getLayoutParams() instanceof LinearLayout.LayoutParams
                ? ((LinearLayout.LayoutParams) activity.user_center_rl_title.getLayoutParams()).topMargin : 0;
    }

    public void resetTopMargin() {
        // Animates from the current margin to 0 over 400 ms and writes each frame's value through
        // setTopMargin; for example, a 120 px margin steps down to 0.
        ValueAnimator anim = ValueAnimator.ofInt(getTopMargin(),0);
        anim.setDuration(400);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                setTopMargin(value);
            }
        });
        anim.start();
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only move the pager. Highlighting and refresh follow from onPageSelected.
        switch (v.getId()) {
            case R.id.tv_basic_info:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_borrower_info:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_invester_log:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Serves pages straight from the list it was given. getItem returns null when that list is
     * null or empty.
     */
    class FragmentContentAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private List<Fragment> fragments;

        public FragmentContentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int arg0) {
            if (fragments == null || fragments.size() == 0)
                return null;
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        /**
         * Left empty, so the base class's detach of a fragment never happens when its page leaves
         * the pager's kept range, and each page keeps its view.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

    public class PageChangeListener implements LazyViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Stores the position as currentPage and colours the selected tab #FE6F06 with its icon
         * shown. The other tabs get #666666 with their icons hidden, and then the page is
         * refreshed.
         */
        @Override
        public void onPageSelected(int position) {
            AppLog.log("ffffffffffffffffffffffffonPageSelected="+position);
            currentPage = position;

            if (currentPage == 0) {
                // 基本信息
                basicInfoText.setTextColor(Color.parseColor("#FE6F06"));
                basicInfoIcon.setVisibility(View.VISIBLE);

                borrowerInfoText.setTextColor(Color.parseColor("#666666"));
                borrowerInfoIcon.setVisibility(View.INVISIBLE);

                investLogText.setTextColor(Color.parseColor("#666666"));
                investLogIcon.setVisibility(View.INVISIBLE);
            } else if (currentPage == 1) {
                // For borrowType 3, page 1 is the record page, so the investment log tab is the
                // one highlighted.
                if(3 == borrowType) {
                    // 投资记录
                    basicInfoText.setTextColor(Color.parseColor("#666666"));
                    basicInfoIcon.setVisibility(View.INVISIBLE);

                    borrowerInfoText.setTextColor(Color.parseColor("#666666"));
                    borrowerInfoIcon.setVisibility(View.INVISIBLE);

                    investLogText.setTextColor(Color.parseColor("#FE6F06"));
                    investLogIcon.setVisibility(View.VISIBLE);
                } else {
                    // 借款人信息
                    basicInfoText.setTextColor(Color.parseColor("#666666"));
                    basicInfoIcon.setVisibility(View.INVISIBLE);

                    borrowerInfoText.setTextColor(Color.parseColor("#FE6F06"));
                    borrowerInfoIcon.setVisibility(View.VISIBLE);

                    investLogText.setTextColor(Color.parseColor("#666666"));
                    investLogIcon.setVisibility(View.INVISIBLE);
                }
            } else if (currentPage == 2) {
                // 投资记录
                basicInfoText.setTextColor(Color.parseColor("#666666"));
                basicInfoIcon.setVisibility(View.INVISIBLE);

                borrowerInfoText.setTextColor(Color.parseColor("#666666"));
                borrowerInfoIcon.setVisibility(View.INVISIBLE);

                investLogText.setTextColor(Color.parseColor("#FE6F06"));
                investLogIcon.setVisibility(View.VISIBLE);
            }
            // Runs after recolouring for every position, including any outside 0 to 2, which
            // refreshPage ignores.
            refreshPage(position);
        }
    }
}
