/*
 * Focus listener that forwards each focus change, with the view and the new focus state, to
 * onAmountFocusChange on the WithDrawFragment given at creation.
 */
package com.mibevia.app.fragment;

import android.view.View;

final class WithDrawFocusChangeListener implements View.OnFocusChangeListener {

    private final WithDrawFragment fragment;

    private WithDrawFocusChangeListener(WithDrawFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnFocusChangeListener create(WithDrawFragment fragment) {
        return new WithDrawFocusChangeListener(fragment);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // hasFocus is true when the view gains focus and false when it loses it.
        this.fragment.onAmountFocusChange(view, hasFocus);
    }
}
