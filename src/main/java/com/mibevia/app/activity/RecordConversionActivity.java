/*
 * Shows exchange records in two tabs, swapping an entity-conversion fragment and a
 * coupon-conversion fragment in one container as the segmented control changes. The top bar's
 * right action opens the shipping-address screen. initView installs the listener before checking
 * the first tab, so the first fragment appears at start.
 */
package com.mibevia.app.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.fragment.CouponConversionFragment;
import com.mibevia.app.fragment.EntityConversionFragment;
import com.mibevia.app.view.SegmentedGroup;

public class RecordConversionActivity extends BaseMXActivity {

    @ViewInject(R.id.segmented2)
    public SegmentedGroup segmentedGroup;


    @Override
    public int setLayoutResId() {
        return R.layout.record_conversion_activity_layout;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("兑换记录").setTitleRightText("收货地址", new BaseMXActivity.RightClickListener() {
            @Override
            public void onRightClick() {
                startActivity(ShipAddressActivity.class);
            }
        });
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_tab_one:
                        showTabFragment("tab_one");
                        break;
                    case R.id.rb_tab_two:
                        showTabFragment("tab_two");
                        break;

                }
            }
        });
        segmentedGroup.check(R.id.rb_tab_one);

    }

    @Override
    public void loadData() {

    }

    /**
     * Each call creates a new fragment and replaces whatever the container holds, tagged with the
     * tab name, so switching back builds a fresh fragment instead of reusing the old one. A tag
     * other than the two known names does nothing. The transaction is not added to the back stack,
     * so Back leaves the activity rather than returning to the previous tab.
     */
    public void showTabFragment(String tab){
        Fragment fragment;
        if(tab.equals("tab_one")){
            fragment = new EntityConversionFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.record_conversion_tabs_fragment_container,fragment,"tab_one");
            transaction.commit();
        }
        else if(tab.equals("tab_two")){
            fragment = new CouponConversionFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.record_conversion_tabs_fragment_container,fragment,"tab_two");
            transaction.commit();
        }
    }
}
