/*
 * Single shared, stateless Rx error action from getInstance. Each Throwable is cast and passed to
 * the static InvestActivity.logThrowable.
 */
package com.mibevia.app.activity;

import rx.functions.Action1;

final class InvestGlobalErrorAction implements Action1 {
  private static final InvestGlobalErrorAction INSTANCE = new InvestGlobalErrorAction();

  private InvestGlobalErrorAction() {}

  public static Action1 getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Object paramObject) {
    InvestActivity.logThrowable((Throwable) paramObject);
  }
}
