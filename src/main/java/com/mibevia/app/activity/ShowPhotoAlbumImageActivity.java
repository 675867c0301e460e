/*
 * Shows a set of images in a swipeable pager with zoomable pages, taken from a serialized album
 * object passed under "type". The images of every attach group are flattened into one list. A
 * parallel titles list stores the group's title for each image, so a page position finds both its
 * image and its heading. The "index" extra picks a group, and startOffset turns it into the flat
 * position of that group's first image. Tapping an image or pressing back closes the screen.
 */
package com.mibevia.app.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.beans.response.AuthType;
import com.mibevia.app.beans.response.GetBorrowUserInfoResp;
import com.mibevia.app.view.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播
 */

public class ShowPhotoAlbumImageActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_title_name)
    private TextView titleText;

    @ViewInject(R.id.tv_index)
    private TextView indexText;

    @ViewInject(R.id.v_viewpager)
    private ViewPager viewPager;

    private GetBorrowUserInfoResp.Data albumData;

    /**
     * startIndex is a group index, totalCount is the flattened image count, and startOffset is the
     * flat page where viewing begins.
     */
    private int startIndex = 0, totalCount, startOffset = 0;

    private List<AuthType.ImageObj> images = new ArrayList<AuthType.ImageObj>();

    /**
     * Always the same length as images, one title entry per image.
     */
    private List<String> titles = new ArrayList<String>();
    private int pos = 0;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_show_photo_album;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            albumData = (GetBorrowUserInfoResp.Data) bundle.getSerializable("type");
            startIndex = bundle.getInt("index", 0);

            if (albumData != null) {

                // Groups A, B and C holding 2, 3 and 1 images give 6 images and the titles A, A,
                // B, B, B, C.
                for (int i = 0; i < albumData.attachs.size(); i++) {
                    for (int j = 0; j < albumData.attachs.get(i).images.size(); j++) {
                        images.add(albumData.attachs.get(i).images.get(j));
                        titles.add(albumData.attachs.get(i).title);
                    }
                }

                totalCount = images.size();

                if (startIndex == 0) {
                    startOffset = 0;
                } else {

                    // Adds up the image counts of the groups before startIndex. With sizes 2 and 3
                    // and startIndex 2, startOffset is 5, the first image of group C, shown as
                    // "6/6". startIndex must be smaller than the number of groups.
                    for (int i = 0; i < startIndex; i += 1) {
                        startOffset += albumData.attachs.get(i).images.size();
                    }

                }

            }

            // With no extras at all, totalCount stays 0 and neither branch runs. setupPager still
            // runs and attaches an empty adapter.
            if (totalCount > 0) {

                indexText.setText((startOffset + 1) + "/" + totalCount);
                // Matches titles.get(startOffset) whenever the chosen group has at least one
                // image.
                titleText.setText(albumData.attachs.get(startIndex).title);

            } else if (totalCount == 0) {
                finish();

            }

        }

        setupPager();
    }

    /**
     * 动态添加页卡
     */

    private void setupPager() {

        PhotoPagerAdapter adpater = new PhotoPagerAdapter();

        viewPager.setAdapter(adpater);
        // The page is set after the adapter is attached, so the offset is checked against a known
        // page count.
        viewPager.setCurrentItem(startOffset);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Converts the 0-based page to a 1-based counter, for example page 0 of 6 shows
                // "1/6".
                indexText.setText(+(arg0 + 1) + "/" + totalCount);
                titleText.setText(titles.get(arg0));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        
        
        viewPager.setEnabled(false);

    }

    /**
     * 实现查看多张缩放图片切换的PagerAdapter
     */

    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images != null ? images.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page key is the inflated view that instantiateItem returns, so comparing
            // identity is enough.
            return arg0 == arg1;
        }

        @SuppressWarnings("deprecation")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(app).inflate(R.layout.vp_item_zoom_image, null);

            ZoomImageView zoomImageView = (ZoomImageView) view.findViewById(R.id.zoom_image_view);

            ViewGroup vgParent = (ViewGroup) zoomImageView.getParent();

            if (vgParent != null) {
                vgParent.removeAllViews();
            }

            // An empty URL gets a bundled placeholder bitmap. Otherwise BitmapUtils loads the
            // image from the URL into the view.
            if (StringUtils.isEmpty(images.get(position).url)) {

                showPlaceholder(zoomImageView);

            } else {

                // 需要第三方加载图片
                BitmapUtils bitmapUtils = new BitmapUtils(app);
                bitmapUtils.display(zoomImageView, images.get(position).url);

            }

            container.addView(view);

            zoomImageView.setOnClickListener(v -> onPhotoClick(v));

            return view;
        }

        /**
         * 点击返回
         */
        void onPhotoClick(View v) {
            finish();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, which keeps the container in step
            // with the pager.
            container.removeView((View) object);

        }

        /**
         * 显示占位图
         */
        private void showPlaceholder(ZoomImageView zoomImageView) {

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.no_net_img_logo);
            zoomImageView.setImageBitmap(bitmap);

        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

        switch (keyCode) {

        case KeyEvent.KEYCODE_BACK:
            finish();
            // Returns true to consume back after closing. All other keys fall through to the
            // default handling.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
