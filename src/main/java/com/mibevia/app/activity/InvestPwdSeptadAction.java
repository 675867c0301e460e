/*
 * Rx success action for one InvestPwdActivity. Each emitted item is cast to InvestSeptadTicketResp
 * and handed to onInvestResult; items of any other type throw ClassCastException.
 */
package com.mibevia.app.activity;

import com.mibevia.app.beans.response.InvestSeptadTicketResp;

import rx.functions.Action1;

final class InvestPwdSeptadAction implements Action1 {
  private final InvestPwdActivity activity;

  private InvestPwdSeptadAction(InvestPwdActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(InvestPwdActivity activity) {
    return new InvestPwdSeptadAction(activity);
  }

  @Override
  public void call(Object paramObject) {
    activity.onInvestResult((InvestSeptadTicketResp) paramObject);
  }
}
