/*
 * Click listener that sends each click, with its view, to onBackClick on the WebviewFragment
 * captured at creation.
 */
package com.mibevia.app.fragment;

import android.view.View;

final class WebviewClickListener implements View.OnClickListener {

    private final WebviewFragment fragment;

    private WebviewClickListener(WebviewFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(WebviewFragment fragment) {
        return new WebviewClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        // The clicked view is forwarded too, so the fragment can tell which view raised it.
        this.fragment.onBackClick(view);
    }
}
