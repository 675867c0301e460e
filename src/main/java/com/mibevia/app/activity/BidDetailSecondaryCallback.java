/*
 * Compliance error callback that keeps a BidDetailComplianceHandler and calls its
 * showScoreQueryFailed each time onError runs. Instances are only built through create.
 */
package com.mibevia.app.activity;

import com.mibevia.reactive.net.ComplianceChecker;

final class BidDetailSecondaryCallback implements ComplianceChecker.ErrorCallback {
  private final BidDetailComplianceHandler host;

  private BidDetailSecondaryCallback(BidDetailComplianceHandler host) {
    this.host = host;
  }

  public static ComplianceChecker.ErrorCallback create(BidDetailComplianceHandler host) {
    return new BidDetailSecondaryCallback(host);
  }

  @Override
  public void onError() {
    host.showScoreQueryFailed();
  }
}
