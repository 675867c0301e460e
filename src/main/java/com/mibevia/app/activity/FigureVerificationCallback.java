/*
 * DialogUtils timeout listener that keeps a FigureVerificationHandler and delegates to its
 * handleTimeout whenever onTimeout is called.
 */
package com.mibevia.app.activity;

import com.mibevia.app.utils.DialogUtils;

final class FigureVerificationCallback implements DialogUtils.TimeoutListener {
  private final FigureVerificationHandler host;

  private FigureVerificationCallback(FigureVerificationHandler host) {
    this.host = host;
  }

  public static DialogUtils.TimeoutListener create(FigureVerificationHandler host) {
    return new FigureVerificationCallback(host);
  }

  @Override
  public void onTimeout() {
    host.handleTimeout();
  }
}
