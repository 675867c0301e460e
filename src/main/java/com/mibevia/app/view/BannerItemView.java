package com.mibevia.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.mibevia.app.beans.request.Banner;
import com.squareup.picasso.Picasso;

/**
 * One page of the home banner: the banner's image, filling the page.
 */
public class BannerItemView implements CBPageAdapter.Holder<Banner> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Banner data) {
        if (data != null && !TextUtils.isEmpty(data.imgUrl)) {
            Picasso.with(context).load(data.imgUrl).into(imageView);
        }
    }
}
