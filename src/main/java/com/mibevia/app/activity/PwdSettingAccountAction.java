/*
 * Rx success action for one PwdSettingActivity. Each emitted item is cast to
 * DepositAccountInfoResp and handed to handleAccountInfo; other item types throw
 * ClassCastException.
 */
package com.mibevia.app.activity;

import com.mibevia.deposit.beans.response.DepositAccountInfoResp;

import rx.functions.Action1;

final class PwdSettingAccountAction implements Action1 {
  private final PwdSettingActivity activity;

  private PwdSettingAccountAction(PwdSettingActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(PwdSettingActivity activity) {
    return new PwdSettingAccountAction(activity);
  }

  @Override
  public void call(Object paramObject) {
    activity.handleAccountInfo((DepositAccountInfoResp) paramObject);
  }
}
