/*
 * Rx error action that keeps one CashManagementActivity. Every Throwable it gets is cast and
 * routed to that activity's onPhoneNumberError.
 */
package com.mibevia.app.activity;

import rx.functions.Action1;

final class CashManagementErrorAction implements Action1 {
  private final CashManagementActivity activity;

  private CashManagementErrorAction(CashManagementActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(CashManagementActivity activity) {
    return new CashManagementErrorAction(activity);
  }

  @Override
  public void call(Object paramObject) {
    activity.onPhoneNumberError((Throwable) paramObject);
  }
}
