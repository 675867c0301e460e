/*
 * Rx success action for one CashManagementActivity. Each emitted item is cast to GetPhoneNumResp
 * and given to onPhoneNumberLoaded, so any other item type throws ClassCastException.
 */
package com.mibevia.app.activity;

import com.mibevia.app.beans.response.GetPhoneNumResp;

import rx.functions.Action1;

final class CashManagementPhoneNumAction implements Action1 {
  private final CashManagementActivity activity;

  private CashManagementPhoneNumAction(CashManagementActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(CashManagementActivity activity) {
    return new CashManagementPhoneNumAction(activity);
  }

  @Override
  public void call(Object paramObject) {
    activity.onPhoneNumberLoaded((GetPhoneNumResp) paramObject);
  }
}
