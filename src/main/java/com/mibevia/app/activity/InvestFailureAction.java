/*
 * Rx error action that keeps one InvestActivity. Each Throwable it receives is cast and routed to
 * that activity's onNoticeError.
 */
package com.mibevia.app.activity;

import rx.functions.Action1;

final class InvestFailureAction implements Action1 {
  private final InvestActivity activity;

  private InvestFailureAction(InvestActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(InvestActivity activity) {
    return new InvestFailureAction(activity);
  }

  @Override
  public void call(Object paramObject) {
    activity.onNoticeError((Throwable) paramObject);
  }
}
