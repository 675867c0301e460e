/*
 * Rx success action that pairs one InvestActivity with the TicketCallback given at creation. Each
 * emitted item is cast to GetAllTicketResp and passed to handleCouponTickets along with that
 * callback, so different callbacks need separate instances.
 */
package com.mibevia.app.activity;

import com.mibevia.app.beans.response.GetAllTicketResp;

import rx.functions.Action1;

final class InvestTicketAction implements Action1 {
  private final InvestActivity activity;
  private final InvestActivity.TicketCallback listener;

  private InvestTicketAction(InvestActivity activity, InvestActivity.TicketCallback paramTicketCallback) {
    this.activity = activity;
    this.listener = paramTicketCallback;
  }

  public static Action1 create(InvestActivity activity, InvestActivity.TicketCallback paramTicketCallback) {
    return new InvestTicketAction(activity, paramTicketCallback);
  }

  @Override
  public void call(Object paramObject) {
    activity.handleCouponTickets(listener, (GetAllTicketResp) paramObject);
  }
}
