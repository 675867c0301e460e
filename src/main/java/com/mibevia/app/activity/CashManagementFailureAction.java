/*
 * Rx error action that keeps one CashManagementActivity. Every Throwable it receives is cast and
 * passed on to that activity's onAuthCodeError handler.
 */
package com.mibevia.app.activity;

import rx.functions.Action1;

final class CashManagementFailureAction implements Action1 {
  private final CashManagementActivity activity;

  private CashManagementFailureAction(CashManagementActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(CashManagementActivity activity) {
    return new CashManagementFailureAction(activity);
  }

  @Override
  public void call(Object paramObject) {
    activity.onAuthCodeError((Throwable) paramObject);
  }
}
