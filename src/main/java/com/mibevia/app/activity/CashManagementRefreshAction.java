/*
 * No-argument Rx action tied to one CashManagementActivity. Each time call runs, it invokes
 * resetRegetButton on that activity.
 */
package com.mibevia.app.activity;

import rx.functions.Action0;

final class CashManagementRefreshAction implements Action0 {
  private final CashManagementActivity activity;

  private CashManagementRefreshAction(CashManagementActivity activity) {
    this.activity = activity;
  }

  public static Action0 create(CashManagementActivity activity) {
    return new CashManagementRefreshAction(activity);
  }

  @Override
  public void call() {
    activity.resetRegetButton();
  }
}
