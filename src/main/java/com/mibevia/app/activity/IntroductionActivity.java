/*
 * Shows a four-page image walkthrough the first time each app version runs, then moves to
 * MainActivity. onCreate compares the version code saved under "localVersion" with the installed
 * one; when they match, it starts MainActivity and calls finish. It then builds one full-screen
 * ImageView per drawable and gives the list to a ViewPager adapter. A tap while the last page is
 * selected saves the current version code, so the walkthrough is skipped next time, and opens
 * MainActivity. onDestroy recycles the decoded bitmaps.
 */
package com.mibevia.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.mobile.base.util.PreferenceUtil;
import com.mibevia.R;
import com.mibevia.app.base.BaseMinXinActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class IntroductionActivity extends BaseMinXinActivity {
    /**
     * 当前页码
     */
    private int currentPage;
    private ViewPager viewPager;
    private IntroductionPagerAdapter pagerAdapter;
    /**
     * The adapter reuses these same ImageView instances for every instantiate and destroy call,
     * and onDestroy walks this list to free their bitmaps.
     */
    private List<ImageView> pageViews;


    /**
     * Decodes a raw resource into a 32-bit ARGB_8888 bitmap; inPurgeable and inInputShareable let
     * older Android releases discard and re-decode the pixel memory.
     */
    public static Bitmap decodeBitmap(Context context, int resId32) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId32);
        return BitmapFactory.decodeStream(is, null, opt);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.introduce_activity);
        pageViews = new ArrayList<>();
        // A fresh install reads the default 0, which differs from any positive version code, so
        // the walkthrough is shown.
        int localVersionCode = PreferenceUtil.getValue(this, "localVersion", Integer.valueOf(0)).intValue();
        if (localVersionCode == getVersionCode()) {
            startActivity(new Intent(IntroductionActivity.this, MainActivity.class));
            finish();
        }
        initPages();
        viewPager = (ViewPager) findViewById(R.id.ii_viewpager);
        pagerAdapter = new IntroductionPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored counting from 1: selecting index 3, the fourth page, gives 4, which the
                // click handler treats as the last page. Before any page change it stays 0.
                currentPage = position + 1;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * 初始化滚动的页面
     */
    private void initPages() {

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        pageViews.clear();

        pageViews.add(createPageView(R.drawable.w1));
        pageViews.add(createPageView(R.drawable.w2));
        pageViews.add(createPageView(R.drawable.w3));
        pageViews.add(createPageView(R.drawable.w4));
    }

    public int getVersionCode() {
        // Returned as -1 if the package info lookup throws.
        int versionCode = -1;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 创建单个介绍页的布局
     */
    private ImageView createPageView(int reourceId64) {
        ImageView imageView = new ImageView(IntroductionActivity.this);
        // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(decodeBitmap(IntroductionActivity.this, reourceId64));
        return imageView;
    }


    /**
     * ViewPager adapter
     */
    private class IntroductionPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is an ImageView that instantiateItem returns as its own key, so comparing
            // identity is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the cached view from the container without discarding it, so instantiateItem
            // can add the same instance back later.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = pageViews.get(position);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a tap while the fourth page is selected leaves; taps on earlier pages
                    // do nothing. Saving the version code marks this version's walkthrough as
                    // seen.
                    if (currentPage >= 4) { // 最后一页
                        Intent intent = new Intent(IntroductionActivity.this, MainActivity.class);
                        startActivity(intent);
                        PreferenceUtil.putValue(IntroductionActivity.this, "localVersion", Integer.valueOf(getVersionCode()));
                        finish();
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }
    }

    /**
     * 处理内存
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (pageViews != null) {
            for (int i = 0; i < pageViews.size(); i++) {
                ImageView image = pageViews.get(i);
                if (image != null && image.getDrawable() != null) {
                    // The drawable is detached before recycle so the view cannot draw a recycled
                    // bitmap.
                    Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
                    image.setImageDrawable(null);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }
        }
        System.gc();
    }

}
