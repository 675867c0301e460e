/*
 * Delivers each exchange-ticket response to handleExchangeResult together with the dialog fixed at
 * create, so the activity receives both the result and the dialog it belongs to.
 */
package com.mibevia.deposit.activity;

import com.mibevia.app.beans.response.ExchangeTicketResp;
import com.mibevia.app.view.ExchangeDialog;

import rx.functions.Action1;

final class InvestExchangeTicketAction implements Action1<ExchangeTicketResp> {
    private final InvestDepositActivity activity;

    /**
     * Captured with the activity at create and passed on every call, so each dialog needs its own
     * action instance.
     */
    private final ExchangeDialog dialog;

    private InvestExchangeTicketAction(InvestDepositActivity activity, ExchangeDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static Action1<ExchangeTicketResp> create(InvestDepositActivity activity, ExchangeDialog dialog) {
        return new InvestExchangeTicketAction(activity, dialog);
    }

    @Override
    public void call(ExchangeTicketResp result) {
        activity.handleExchangeResult(dialog, result);
    }
}
