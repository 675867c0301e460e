/*
 * Rx error action bound to one BidDetailActivity. Each Throwable it receives is cast and handed to
 * that activity's onBorrowSetStatusError.
 */
package com.mibevia.app.activity;

import rx.functions.Action1;

final class BidDetailErrorAction2 implements Action1 {
  private final BidDetailActivity activity;

  private BidDetailErrorAction2(BidDetailActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(BidDetailActivity activity) {
    return new BidDetailErrorAction2(activity);
  }

  @Override
  public void call(Object paramObject) {
    activity.onBorrowSetStatusError((Throwable) paramObject);
  }
}
