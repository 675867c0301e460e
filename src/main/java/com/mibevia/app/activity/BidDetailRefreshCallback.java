/*
 * ComplianceChecker.ErrorCallback that holds a BidDetailActivity and calls its
 * showScoreQueryFailed whenever onError fires; the constructor is private, so instances come only
 * from create.
 */
package com.mibevia.app.activity;

import com.mibevia.reactive.net.ComplianceChecker;


final class BidDetailRefreshCallback implements ComplianceChecker.ErrorCallback {
    private final BidDetailActivity activity;

    private BidDetailRefreshCallback(BidDetailActivity activity) {
        this.activity = activity;
    }

    public static ComplianceChecker.ErrorCallback create(BidDetailActivity activity) {
        return new BidDetailRefreshCallback(activity);
    }

    @Override
    public void onError() {
        activity.showScoreQueryFailed();
    }
}
