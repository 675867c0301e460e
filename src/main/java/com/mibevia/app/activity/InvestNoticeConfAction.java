/*
 * Rx success action for one InvestActivity. Each emitted item is cast to FindInvestNoticeConfResp
 * and displayed through showInvestNotice; any other item type fails the cast.
 */
package com.mibevia.app.activity;

import com.mibevia.app.beans.response.FindInvestNoticeConfResp;

import rx.functions.Action1;

final class InvestNoticeConfAction implements Action1 {
  private final InvestActivity activity;

  private InvestNoticeConfAction(InvestActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(InvestActivity activity) {
    return new InvestNoticeConfAction(activity);
  }

  @Override
  public void call(Object paramObject) {
    activity.showInvestNotice((FindInvestNoticeConfResp) paramObject);
  }
}
