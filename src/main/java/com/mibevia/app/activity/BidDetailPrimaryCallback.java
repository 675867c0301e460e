/*
 * Compliance pass callback that keeps a BidDetailComplianceHandler and calls its
 * startInvestActivity each time onPass runs. Instances are only built through create.
 */
package com.mibevia.app.activity;

import com.mibevia.reactive.net.ComplianceChecker;

final class BidDetailPrimaryCallback implements ComplianceChecker.PassCallback {
  private final BidDetailComplianceHandler host;

  private BidDetailPrimaryCallback(BidDetailComplianceHandler host) {
    this.host = host;
  }

  public static ComplianceChecker.PassCallback create(BidDetailComplianceHandler host) {
    return new BidDetailPrimaryCallback(host);
  }

  @Override
  public void onPass() {
    host.startInvestActivity();
  }
}
