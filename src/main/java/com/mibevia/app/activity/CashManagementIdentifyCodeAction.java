/*
 * Rx success action for one CashManagementActivity. Each emitted item is cast to
 * GetIdenfiyCodeResp and handed to onAuthCodeSent, so an item of any other type throws
 * ClassCastException.
 */
package com.mibevia.app.activity;

import com.mibevia.app.beans.response.GetIdenfiyCodeResp;

import rx.functions.Action1;

final class CashManagementIdentifyCodeAction implements Action1 {
  private final CashManagementActivity activity;

  private CashManagementIdentifyCodeAction(CashManagementActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(CashManagementActivity activity) {
    return new CashManagementIdentifyCodeAction(activity);
  }

  @Override
  public void call(Object paramObject) {
    activity.onAuthCodeSent((GetIdenfiyCodeResp) paramObject);
  }
}
