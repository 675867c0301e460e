package com.mibevia.app.fragment;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * Captures the image and the animation when it is created, so every click replays that same
 * animation.
 */
final class ActiveImageClickListener implements View.OnClickListener {

    private final ImageView imageView;
    private final TranslateAnimation animation;

    private ActiveImageClickListener(ImageView imageView, TranslateAnimation animation) {
        this.imageView = imageView;
        this.animation = animation;
    }

    public static View.OnClickListener create(ImageView imageView, TranslateAnimation animation) {
        return new ActiveImageClickListener(imageView, animation);
    }

    @Override
    public void onClick(View view) {
        this.imageView.startAnimation(this.animation);
    }
}
