/*
 * Rx error action that keeps one InvestActivity. Every Throwable it receives is cast and passed to
 * that activity's onCouponLoadError.
 */
package com.mibevia.app.activity;

import rx.functions.Action1;

final class InvestErrorHandlerAction implements Action1 {
  private final InvestActivity activity;

  private InvestErrorHandlerAction(InvestActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(InvestActivity activity) {
    return new InvestErrorHandlerAction(activity);
  }

  @Override
  public void call(Object paramObject) {
    activity.onCouponLoadError((Throwable) paramObject);
  }
}
