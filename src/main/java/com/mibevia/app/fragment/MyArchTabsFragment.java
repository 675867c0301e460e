/*
 * Shows three tab headers above a content container. Tapping a header swaps a new list fragment
 * into the container and restyles the headers. initView wires the three click listeners and then
 * selects the first tab. selectTab commits a replace transaction tagged with the tab name, sets
 * each header's left, center or right background, and calls highlightTab to color the texts.
 */
package com.mibevia.app.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.base.BaseMinXinFragment;

/**
 * 我的档案 - 面板
 *
 */
public class MyArchTabsFragment extends BaseMinXinFragment {

    /**
     * Each tab is a clickable RelativeLayout plus the TextView inside it. Both are bound by
     * ViewUtils.inject.
     */
    @ViewInject(R.id.rl_tab_one) private RelativeLayout tabOneLayout;
    @ViewInject(R.id.rl_tab_two) private RelativeLayout tabTwoLayout;
    @ViewInject(R.id.rl_tab_three) private RelativeLayout tabThreeLayout;
    @ViewInject(R.id.tv_tab_one)private TextView tabOneText;
    @ViewInject(R.id.tv_tab_two)private TextView tabTwoText;
    @ViewInject(R.id.tv_tab_three)private TextView tabThreeText;

    /**
     * A public no-argument constructor lets the platform re-create the fragment after a
     * configuration change or process restore.
     */
    public MyArchTabsFragment(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_arch_tabs_fragment, container, false);
        // Must run before initView, which sets listeners on the injected layouts.
        ViewUtils.inject(this, rootView); // 注入view和事件

        initView();
        return rootView;
    }

    @Override
    public void initView() {
        tabOneLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                selectTab("tab_one");
            }
        });

        tabTwoLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                selectTab("tab_two");
            }
        });

        tabThreeLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                selectTab("tab_three");
            }
        });

        // 默认选中我的档案的第一个选项
        selectTab("tab_one");
    }

    /**
     * Matches tabName with ==, so only the literal constants "tab_one", "tab_two" and "tab_three"
     * select a tab. Any other string changes nothing. Every call builds a fresh fragment, so
     * choosing the current tab again replaces it with a new instance.
     */
    public void selectTab(String tabName) {
        if (tabName == "tab_one") {
            UnUsedArchFragment unUsedArchFragment = new UnUsedArchFragment();
            // Uses the fragment manager that holds this fragment, not the child manager. commit is
            // asynchronous, so the new content shows after the transaction runs.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.tabs_fragment_container, unUsedArchFragment, "tab_one");
            transaction.commit();

            tabOneLayout.setBackgroundResource(R.drawable.my_arch_top_left_selected_bg);
            tabTwoLayout.setBackgroundResource(R.drawable.my_arch_top_center_bg);
            tabThreeLayout.setBackgroundResource(R.drawable.my_arch_top_right_bg);

            highlightTab(tabOneText, tabTwoText, tabThreeText);
        } else if (tabName == "tab_two") {
            UsedArchFragment usedArchFragment = new UsedArchFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.tabs_fragment_container, usedArchFragment, "tab_two");
            transaction.commit();

            tabOneLayout.setBackgroundResource(R.drawable.my_arch_top_left_bg);
            tabTwoLayout.setBackgroundResource(R.drawable.my_arch_top_center_selected_bg);
            tabThreeLayout.setBackgroundResource(R.drawable.my_arch_top_right_bg);

            highlightTab(tabTwoText, tabOneText, tabThreeText);
        } else if (tabName == "tab_three") {
            ExpireArchFragment expireArchFragment = new ExpireArchFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.tabs_fragment_container, expireArchFragment, "tab_three");
            transaction.commit();

            tabOneLayout.setBackgroundResource(R.drawable.my_arch_top_left_bg);
            tabTwoLayout.setBackgroundResource(R.drawable.my_arch_top_center_bg);
            tabThreeLayout.setBackgroundResource(R.drawable.my_arch_top_right_selected_bg);

            highlightTab(tabThreeText, tabOneText, tabTwoText);
        }
    }

    /**
     * Colors the first argument white and the other two blue_my_arch. The parameter names do not
     * fix positions: for tab two, middle receives tabOneText.
     */
    private void highlightTab(TextView selected, TextView middle, TextView right) {
        selected.setTextColor(getResources().getColor(R.color.white));
        middle.setTextColor(getResources().getColor(R.color.blue_my_arch));
        right.setTextColor(getResources().getColor(R.color.blue_my_arch));
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
