/*
 * Rx action for one CashManagementActivity. Each emitted item is cast to Long and passed to
 * onCountdownTick, so a non-Long item fails the cast.
 */
package com.mibevia.app.activity;

import rx.functions.Action1;

final class CashManagementLongAction implements Action1 {
  private final CashManagementActivity activity;

  private CashManagementLongAction(CashManagementActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(CashManagementActivity activity) {
    return new CashManagementLongAction(activity);
  }

  @Override
  public void call(Object paramObject) {
    activity.onCountdownTick((Long) paramObject);
  }
}
