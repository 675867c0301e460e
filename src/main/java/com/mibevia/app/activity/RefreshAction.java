package com.mibevia.app.activity;

import com.mibevia.reactive.net.ComplianceChecker;

/**
 * Compliance pass callback. When the check passes and onPass fires, the activity starts the
 * invest-deposit flow.
 */
final class RefreshAction implements ComplianceChecker.PassCallback { private final BidDetailActivity activity; private RefreshAction(BidDetailActivity activity) { this.activity = activity; } public static ComplianceChecker.PassCallback create(BidDetailActivity activity) { return new RefreshAction(activity); } @Override public void onPass() { this.activity.startInvestDeposit(); }  }
