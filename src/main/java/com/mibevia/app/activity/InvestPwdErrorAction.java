/*
 * Rx error action that keeps one InvestPwdActivity. Each Throwable it receives is cast and passed
 * to that activity's onInvestError.
 */
package com.mibevia.app.activity;

import rx.functions.Action1;

final class InvestPwdErrorAction implements Action1 {
  private final InvestPwdActivity activity;

  private InvestPwdErrorAction(InvestPwdActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(InvestPwdActivity activity) {
    return new InvestPwdErrorAction(activity);
  }

  @Override
  public void call(Object paramObject) {
    activity.onInvestError((Throwable) paramObject);
  }
}
