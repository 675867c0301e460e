/*
 * Package-private callback interface whose implementer supplies two no-argument, no-result
 * actions.
 */
package com.mibevia.app.activity;

interface BidDetailComplianceHandler {
    void startInvestActivity();

    void showScoreQueryFailed();
}
