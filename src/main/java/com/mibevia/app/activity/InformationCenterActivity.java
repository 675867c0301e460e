/*
 * Hosts a two-tab message center. A segmented radio group switches between a
 * NewsInformationFragment and an InstationInformationFragment in the same container. Each fragment
 * is created and added with a tag the first time its tab is chosen, and after that it is only
 * shown. The fragment that was visible before, tracked in currentFragment, is hidden. Each switch
 * logs that tab's event code, and the right top-bar text appears only on the second tab.
 */
package com.mibevia.app.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXLoginCheckActivity;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.fragment.InstationInformationFragment;
import com.mibevia.app.fragment.NewsInformationFragment;
import com.mibevia.app.view.SegmentedGroup;

/**
 * 消息中心
 */
public class InformationCenterActivity extends BaseMXLoginCheckActivity {
    @ViewInject(R.id.segmented2)
    public SegmentedGroup segmentedGroup;
    @ViewInject(R.id.tv_topbar_right)
    public TextView rightTopBarText;
    /**
     * Both fragments are created on first selection and reused afterwards; currentFragment tracks
     * which one is visible and stays null until the first switch.
     */
    NewsInformationFragment newsFragment;
    InstationInformationFragment instationFragment;
    /*
    * 当前tab
    * */
    BaseMinXinFragment currentFragment;


    @Override
    public int setLayoutResId() {
        return R.layout.activity_information_center;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar()
                .setIsListenNetwork(true)
                .setTitleMiddleText("消息中心");


        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_tab_one:
                        showTab("tab_one");
                        rightTopBarText.setVisibility(View.GONE);
                        break;
                    case R.id.rb_tab_two:
                        showTab("tab_two");
                        rightTopBarText.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        // Checking the first tab fires the listener, so the news fragment is created and shown as
        // the activity opens.
        segmentedGroup.check(R.id.rb_tab_one);
    }

    //显示界面
    public void showTab(String tag) {

        //Fragment的事务管理器
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // 先隐藏当前Fragment
        if (null != currentFragment) {
            // Hiding rather than removing keeps each fragment's view and state, so switching back
            // restores it unchanged.
            fragmentTransaction.hide(currentFragment);
        }
        //再切换到目标tab
        if (tag == "tab_one") {
            if (newsFragment == null) {
                newsFragment = new NewsInformationFragment();
                fragmentTransaction.add(R.id.vp_container,
                        newsFragment, "tab_one");
            } else {
                fragmentTransaction.show(newsFragment);
            }
            currentFragment = newsFragment;
            notePointUmeng("xx_01_01_01_01");
        } else if (tag == "tab_two") {
            if (instationFragment == null) {
                instationFragment = new InstationInformationFragment();
                fragmentTransaction.add(R.id.vp_container,
                        instationFragment, "tab_two");
            } else {
                fragmentTransaction.show(instationFragment);
            }
            currentFragment = instationFragment;
            notePointUmeng("xx_01_01_02_01");

        }

        // The hide, add and show steps take effect together in this single commit.
        fragmentTransaction.commit();

    }

    @Override
    public void loadData() {

    }
}
