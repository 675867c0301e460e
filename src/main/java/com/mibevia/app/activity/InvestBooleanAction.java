/*
 * Rx action for one InvestActivity. Each emitted item is cast to Boolean and passed to
 * onInputFocusChanged; a non-Boolean item fails.
 */
package com.mibevia.app.activity;

import rx.functions.Action1;

final class InvestBooleanAction implements Action1 {
  private final InvestActivity activity;

  private InvestBooleanAction(InvestActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(InvestActivity activity) {
    return new InvestBooleanAction(activity);
  }

  @Override
  public void call(Object paramObject) {
    activity.onInputFocusChanged((Boolean) paramObject);
  }
}
