/*
 * RxJava error action that casts each value to Throwable and passes it to
 * AssetsListActivity.onLoadError.
 */
package com.mibevia.app.activity;


import rx.functions.Action1;

final class AssetsListErrorCallback implements Action1 {

    private final AssetsListActivity activity;

    private AssetsListErrorCallback(AssetsListActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(AssetsListActivity activity) {
        return new AssetsListErrorCallback(activity);
    }

    @Override
    public void call(Object value) {
        // A non-Throwable value throws ClassCastException here; null passes the cast unchanged.
        activity.onLoadError((Throwable) value);
    }
}
