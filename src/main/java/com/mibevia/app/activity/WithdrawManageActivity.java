/*
 * Withdrawal management screen with two pages, a withdraw form and withdrawal notes, shown in a
 * ViewPager that is kept in step with a two-button SegmentedGroup. initView hides any soft
 * keyboard, styles the orange top bar and builds the fragments and pager once. It then links the
 * segments and the pager in both directions and checks the first segment. dispatchTouchEvent
 * closes the keyboard when a press lands outside the focused EditText.
 */
package com.mibevia.app.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.fragment.WithDrawFragment;
import com.mibevia.app.fragment.WithDrawNotesFragment;
import com.mibevia.app.view.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class WithdrawManageActivity extends BaseMXActivity {

    @ViewInject(R.id.vp_container)
    private ViewPager viewPager;
    @ViewInject(R.id.segmented2)
    public SegmentedGroup segmentedGroup;
    /**
     * Pages in pager order: index 0 is WithDrawFragment and index 1 is WithDrawNotesFragment; the
     * pager adapter holds this same list.
     */
    List<Fragment> fragments = new ArrayList<>();
    int screenWidth;
    /**
     * Horizontal indent of the tab underline, set in initTabIndicator; TabPageChangeListener reads
     * it together with bitmapWidth.
     */
    private int tabOffset = 0;
    private int bitmapWidth;
    private int tabIndex = 0;

    @Override
    public int setLayoutResId() {
        return R.layout.withdraw_manage_activity;
    }

    @Override
    public void initView() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any keyboard left open by the previous screen, using the title view's window
        // token.
        if (imm.isActive()) {

            imm.hideSoftInputFromWindow(tv_topbar_title.getApplicationWindowToken(), 0);

        }

        tv_topbar_title.setTextColor(Color.parseColor("#ffffff"));
        iv_topbar_left.setImageResource(R.drawable.nav_back_white);
        setDefaultAccountCenterStyleTopBar()
                .setIsListenNetwork(true)
                .setTitleMiddleText("提现管理").
                setTopbarBackgroundColor(Color.parseColor("#fe6f06"));
        // Pager setup runs only while the list is empty, so calling initView again does not add
        // the two fragments a second time.
        if (fragments == null || fragments.size() == 0) {
            addFragments();
            initTabIndicator();
            viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
            viewPager.setOnPageChangeListener(new TabPageChangeListener());
        }
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Segment to page: the withdraw button shows page 0 and the notes button shows
                // page 1; any other id does nothing.
                switch (checkedId) {
                    case R.id.rb_withdraw_btn:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_withdraw_note_btn:

                        viewPager.setCurrentItem(1);
                        break;

                    default:
                        break;
                }
            }

        });

        // Checking the first segment fires the listener above and moves the pager to page 0.
        segmentedGroup.check(R.id.rb_withdraw_btn);
    }

    @Override
    public void loadData() {

    }

    private void addFragments() {
        fragments.add(new WithDrawFragment());
        fragments.add(new WithDrawNotesFragment());
    }


    private void initTabIndicator() {

        Bitmap bmpTabLine = BitmapFactory.decodeResource(getResources(), R.drawable.transaction_management_below_line);
        bitmapWidth = bmpTabLine.getWidth();

        DisplayMetrics dm = new DisplayMetrics();
        if (this != null) {
            getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        screenWidth = dm.widthPixels;
        // One third of the screen width after an 85 px inset, minus the underline width, halved: a
        // 1080 px screen and a 100 px bitmap give (995/3 - 100)/2 = (331 - 100)/2 = 115 with
        // integer division.
        tabOffset = (int) (((screenWidth-85) / 3 - bitmapWidth) / 2);
        Matrix matrix = new Matrix();
        matrix.postTranslate(tabOffset, 0);

    }

    public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Computed once when the listener is built, after initTabIndicator has set tabOffset and
         * bitmapWidth; with the numbers above it is 115*2 + 100 = 330.
         */
        int pageOffset = tabOffset * 2 + bitmapWidth;

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Page to segment, the reverse of the listener in initView: page 0 checks the withdraw
            // button and any other page checks the notes button.
            if (position == 0) {
                segmentedGroup.check(R.id.rb_withdraw_btn);
            } else {
                segmentedGroup.check(R.id.rb_withdraw_note_btn);
            }
        }
    }

    class FragmentListPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private List<Fragment> fragments;

        public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null when the list is empty; otherwise position must be below getCount.
            if (fragments == null || fragments.size() == 0)
                return null;
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        /**
         * Empty override: pages are never removed from the container, so a fragment that leaves
         * the offscreen range stays attached.
         */
        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
        }
    }

    @OnClick({R.id.iv_topbar_left})
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // On each press, the keyboard is hidden if the focused view is an EditText and the touch
        // falls outside it; the event is always passed on to the base class.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutside(v, ev)) {
                assert v != null;
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchOutside(View v, MotionEvent event) {
        // Compares the touch X/Y with the EditText's rectangle from getLocationInWindow, with
        // edges excluded, so a touch on the border counts as outside: with left 0 and width 200, x
        // = 200 is outside. Null or non-EditText focus gives false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token is ignored; HIDE_NOT_ALWAYS does not hide a keyboard that was forced open.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
