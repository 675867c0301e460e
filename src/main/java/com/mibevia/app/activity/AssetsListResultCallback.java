/*
 * RxJava action that delivers each emitted item, cast to AssetListResp, to
 * AssetsListActivity.showAccountData.
 */
package com.mibevia.app.activity;

import com.mibevia.app.beans.response.AssetListResp;


import rx.functions.Action1;

final class AssetsListResultCallback implements Action1 {

    private final AssetsListActivity activity;

    private AssetsListResultCallback(AssetsListActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(AssetsListActivity activity) {
        return new AssetsListResultCallback(activity);
    }

    @Override
    public void call(Object value) {
        // Items of any other type throw ClassCastException before showAccountData runs; null is
        // passed on unchanged.
        activity.showAccountData((AssetListResp) value);
    }
}
