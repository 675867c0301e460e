/*
 * Rx action that pairs one InvestActivity with the ExchangeDialog fixed at creation. Each
 * ExchangeTicketResp emitted goes to handleExchangeResult together with that dialog, so each
 * dialog needs its own instance.
 */
package com.mibevia.app.activity;

import com.mibevia.app.beans.response.ExchangeTicketResp;
import com.mibevia.app.view.ExchangeDialog;

import rx.functions.Action1;

final class InvestExchangeTicketAction implements Action1 {
  private final InvestActivity activity;
  private final ExchangeDialog dialog;

  private InvestExchangeTicketAction(InvestActivity activity, ExchangeDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  public static Action1 create(InvestActivity activity, ExchangeDialog dialog) {
    return new InvestExchangeTicketAction(activity, dialog);
  }

  @Override
  public void call(Object paramObject) {
    activity.handleExchangeResult(dialog, (ExchangeTicketResp) paramObject);
  }
}
