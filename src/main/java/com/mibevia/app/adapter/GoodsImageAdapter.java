/*
 * Pager adapter that creates one fit-centred ImageView per image name, loads path + "/" + name
 * into it and adds it to the container; destroyItem removes it again. The view itself is the page
 * key, which isViewFromObject compares by identity.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mibevia.app.base.MinxinApplication;

import java.util.List;

/** Pages of goods pictures; each image name is loaded under the goods' image path. */
public class GoodsImageAdapter extends PagerAdapter {

    private final String path;
    private final List<String> images;
    private final Context context;

    public GoodsImageAdapter(String path, List<String> images, Context context) {
        this.path = path;
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // An image "a.jpg" under path "p" loads from "p/a.jpg".
        MinxinApplication.getImageLoader().displayImage(path + "/" + images.get(position), image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
