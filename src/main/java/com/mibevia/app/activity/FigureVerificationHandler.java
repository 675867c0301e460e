/*
 * Package-private callback interface with a single no-argument action, handleTimeout, for its
 * implementer to supply.
 */
package com.mibevia.app.activity;

interface FigureVerificationHandler {
    void handleTimeout();
}
