/*
 * Shows the user's coupons in three tabs, chosen by a segmented radio group: unused, used and
 * expired. Each tab switch replaces the fragment in tabs_fragment_container with a new instance.
 * The top bar's right text opens ExchangeCodeActivity. Checking the first button at the end of
 * initView fires the listener, so the first tab is loaded when the screen opens.
 */
package com.mibevia.app.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.fragment.ExpireArchFragment;
import com.mibevia.app.fragment.UnUsedArchFragment;
import com.mibevia.app.fragment.UsedArchFragment;
import com.mibevia.app.view.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class MyArchActivity extends BaseMXActivity{
    @ViewInject(R.id.segmented2)
    public SegmentedGroup segmentedGroup;
    List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public int setLayoutResId() {
        return R.layout.my_arch_activity;
    }

    @Override
    public void initView() {

        setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true).setTitleMiddleText("我的券").setTitleRightText("兑换码", new RightClickListener() {
            @Override
            public void onRightClick() {
                startActivity(ExchangeCodeActivity.class);
            }
        });
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each radio id maps to a fixed tag literal; an id not listed leaves the current
                // fragment in place.
                switch (checkedId) {
                    case R.id.rb_tab_one:
                        switchTab("tab_one");
                        break;
                    case R.id.rb_tab_two:
                        switchTab("tab_two");
                        break;
                    case R.id.rb_tab_three:
                        switchTab("tab_three");
                        break;
                }

            }
        });
        // This must run after the listener is set, so that the check triggers switchTab("tab_one")
        // and the container is filled on open.
        segmentedGroup.check(R.id.rb_tab_one);//设置选中哪个孩子

    }

    @Override
    public void loadData() {

    }

    /**
     * tag is compared with ==, which matches only the same string instance. Only the three
     * literals passed by the listener select a tab, and any other tag leaves the container
     * unchanged.
     */
    public void switchTab(String tag) {

        //未使用的
        if(tag == "tab_one") {
            Fragment f1 = new UnUsedArchFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // replace removes whatever fragment is in the container and adds the new one, so a tab
            // is rebuilt from scratch on every switch.
            ft.replace(R.id.tabs_fragment_container, f1, "tab_one");
            ft.commit(); //开始执行事务
        } else if(tag == "tab_two") { //已使用的
            Fragment f1 = new UsedArchFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.tabs_fragment_container, f1, "tab_two");
            ft.commit(); //开始执行事务
        } else if(tag == "tab_three") { //已过期的
            Fragment f1 = new ExpireArchFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.tabs_fragment_container, f1, "tab_three");
            ft.commit(); //开始执行事务
        }
    }
}
