package com.mibevia.app.activity;

import com.mibevia.reactive.net.ComplianceChecker;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Compliance-check error callback for BidDetailActivity. A retry here only calls
 * showScoreQueryFailed on the activity.
 */
final class BidDetailRefreshCallback implements ComplianceChecker.ErrorCallback {
    private final BidDetailActivity activity;

    private BidDetailRefreshCallback(BidDetailActivity activity) {
        this.activity = activity;
    }

    public static ComplianceChecker.ErrorCallback create(BidDetailActivity activity) {
        return new BidDetailRefreshCallback(activity);
    }

    @Override
    @LambdaForm$Hidden
    public void onRetry() {
        activity.showScoreQueryFailed();
    }
}
