/*
 * Rx error action that keeps one InvestActivity. Each Throwable it receives is cast and routed to
 * that activity's onAccountError.
 */
package com.mibevia.app.activity;

import rx.functions.Action1;

final class InvestErrorAction implements Action1 {
  private final InvestActivity activity;

  private InvestErrorAction(InvestActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(InvestActivity activity) {
    return new InvestErrorAction(activity);
  }

  @Override
  public void call(Object paramObject) {
    activity.onAccountError((Throwable) paramObject);
  }
}
