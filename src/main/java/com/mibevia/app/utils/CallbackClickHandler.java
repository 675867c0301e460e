/*
 * Click listener that holds a DialogUtil.DialogUtilCallback and forwards each click, together with
 * the clicked view, to DialogUtil.handleCallbackClick. The constructor is private, so create is
 * the only way to build one.
 */
package com.mibevia.app.utils;

import android.view.View;

final class CallbackClickHandler implements View.OnClickListener {
    private final DialogUtil.DialogUtilCallback target;

    private CallbackClickHandler(DialogUtil.DialogUtilCallback dialogUtilCallback) {
        this.target = dialogUtilCallback;
    }

    public static View.OnClickListener create(DialogUtil.DialogUtilCallback dialogUtilCallback) {
        return new CallbackClickHandler(dialogUtilCallback);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        DialogUtil.handleCallbackClick(this.target, view);
    }
}
