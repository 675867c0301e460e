/*
 * Rx success action for one InvestActivity. Each emitted item is cast to FindAccountResp and shown
 * through showAccount, so other item types fail the cast.
 */
package com.mibevia.app.activity;

import com.mibevia.app.beans.response.FindAccountResp;

import rx.functions.Action1;

final class InvestAccountAction implements Action1 {
  private final InvestActivity activity;

  private InvestAccountAction(InvestActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(InvestActivity activity) {
    return new InvestAccountAction(activity);
  }

  @Override
  public void call(Object paramObject) {
    activity.showAccount((FindAccountResp) paramObject);
  }
}
