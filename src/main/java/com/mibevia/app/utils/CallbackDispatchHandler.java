/*
 * Click listener that holds a DialogUtil.DialogUtilCallback and forwards each click, together with
 * the clicked view, to DialogUtil.dispatchCallbackClick. The constructor is private, so create is
 * the only way to build one.
 */
package com.mibevia.app.utils;

import android.view.View;

final class CallbackDispatchHandler implements View.OnClickListener {
    private final DialogUtil.DialogUtilCallback target;

    private CallbackDispatchHandler(DialogUtil.DialogUtilCallback dialogUtilCallback) {
        this.target = dialogUtilCallback;
    }

    public static View.OnClickListener create(DialogUtil.DialogUtilCallback dialogUtilCallback) {
        return new CallbackDispatchHandler(dialogUtilCallback);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        DialogUtil.dispatchCallbackClick(this.target, view);
    }
}
