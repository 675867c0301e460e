package com.mibevia.app.fragment;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * Captures the image and the animation when it is created, so every click replays that same
 * animation. The call goes through a static fragment method, not a fragment instance.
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
        ActiveFragment.startImageAnimation(this.imageView, this.animation, view);
    }
}
