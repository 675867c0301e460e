/*
 * Rx action for one InvestActivity. Each emitted item is cast to Void and passed to onFormSubmit,
 * which sees only null or a failed cast.
 */
package com.mibevia.app.activity;

import rx.functions.Action1;

final class InvestVoidAction implements Action1 {
  private final InvestActivity activity;

  private InvestVoidAction(InvestActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(InvestActivity activity) {
    return new InvestVoidAction(activity);
  }

  @Override
  public void call(Object paramObject) {
    activity.onFormSubmit((Void) paramObject);
  }
}
