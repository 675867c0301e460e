/*
 * Switches between two child screens, EntityConversionFragment and CouponConversionFragment,
 * inside one container using two tab buttons. showTab replaces the container content with a fresh
 * fragment and restyles both tabs so the chosen one has the selected background and white text.
 * The first tab is shown when the view is created.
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

public class RecordConversionTabsFragment extends BaseMinXinFragment {
    @ViewInject(R.id.rl_tab_one)
    private RelativeLayout tabOneLayout;

    @ViewInject(R.id.rl_tab_two)
    private RelativeLayout tabTwoLayout;

    @ViewInject(R.id.tv_tab_one)
    private TextView tabOneText;

    @ViewInject(R.id.tv_tab_two)
    private TextView tabTwoText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.record_conversion_tabs_fragment, container, false);
        ViewUtils.inject(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        // Each tab click rebuilds its fragment, even when that tab is already showing.
        tabOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab("tab_one");
            }
        });
        tabTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab("tab_two");
            }
        });
        // Runs after both listeners are set and the views are injected, because showTab restyles
        // the tab views.
        showTab("tab_one");
    }

    /**
     * Only "tab_one" and "tab_two" are recognized; any other string changes nothing. Using replace
     * with a tag means the container holds one child at a time, tagged with its tab name.
     */
    public void showTab(String tab) {
        FragmentTransaction fm;
        if("tab_one".equals(tab)){
            EntityConversionFragment fragment = new EntityConversionFragment();
            fm = getFragmentManager().beginTransaction();
            fm.replace(R.id.record_conversion_tabs_fragment_container, fragment, "tab_one");
            fm.commit();

            // Both tabs are restyled together so exactly one appears selected after each switch.
            tabOneLayout.setBackgroundResource(R.drawable.record_conversion_left_selected_bg);
            tabOneText.setTextColor(getResources().getColor(R.color.white));

            tabTwoLayout.setBackgroundResource(R.drawable.record_conversion_right_bg);
            tabTwoText.setTextColor(getResources().getColor(R.color.black));
        }
        else if("tab_two".equals(tab)){
            CouponConversionFragment fragment = new CouponConversionFragment();
            fm = getFragmentManager().beginTransaction();
            fm.replace(R.id.record_conversion_tabs_fragment_container, fragment, "tab_two");
            fm.commit();

            tabOneLayout.setBackgroundResource(R.drawable.record_conversion_left_bg);
            tabOneText.setTextColor(getResources().getColor(R.color.black));

            tabTwoLayout.setBackgroundResource(R.drawable.record_conversion_right_selected_bg);
            tabTwoText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
