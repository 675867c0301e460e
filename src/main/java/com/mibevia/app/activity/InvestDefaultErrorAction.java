/*
 * Single shared, stateless Rx error action from getInstance. Each Throwable is cast and handed to
 * the static InvestActivity.ignoreError.
 */
package com.mibevia.app.activity;

import rx.functions.Action1;

final class InvestDefaultErrorAction implements Action1 {
  private static final InvestDefaultErrorAction INSTANCE = new InvestDefaultErrorAction();

  private InvestDefaultErrorAction() {}

  public static Action1 getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Object paramObject) {
    InvestActivity.ignoreError((Throwable) paramObject);
  }
}
