// Stand-in for the xUtils library (not served by any registry): only the members this app calls.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BitmapUtils {

    /**
     * Images are cached by Universal Image Loader's memory and disk caches, using its default
     * configuration. None of xUtils' own cache sizes or per-call display settings exist in this
     * stub.
     */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    private final Context context;

    public BitmapUtils(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context may not be null");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public <T extends View> void display(final T container, String uri) {
        if (container == null) {
            return;
        }
        ImageLoader loader = loader();
        if (container instanceof ImageView) {
            loader.displayImage(uri, (ImageView) container, OPTIONS);
            return;
        }
        loader.loadImage(uri, OPTIONS, new SimpleImageLoadingListener() {
            @Override public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (bitmap != null) {
                    container.setBackgroundDrawable(new BitmapDrawable(container.getResources(), bitmap));
                }
            }
        });
    }

    private ImageLoader loader() {
        ImageLoader loader = ImageLoader.getInstance();
        synchronized (BitmapUtils.class) {
            if (!loader.isInited()) {
                loader.init(ImageLoaderConfiguration.createDefault(context));
            }
        }
        return loader;
    }
}
