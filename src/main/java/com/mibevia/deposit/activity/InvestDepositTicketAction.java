/*
 * Rx callback that pairs a TicketsCallback with the activity so a ticket response can reach the
 * caller's callback. Each emitted value is cast to GetAllTicketResp and passed with the stored
 * callback to handleTicketsResult.
 */
package com.mibevia.deposit.activity;

import com.mibevia.app.beans.response.GetAllTicketResp;

import rx.functions.Action1;

final class InvestDepositTicketAction implements Action1 {
    private final InvestDepositActivity activity;
    /**
     * Captured when the action is created and passed unchanged on every emission, so one action
     * instance always reports to the same callback.
     */
    private final InvestDepositActivity.TicketsCallback callback;

    private InvestDepositTicketAction(InvestDepositActivity activity,
                                      InvestDepositActivity.TicketsCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static Action1 create(InvestDepositActivity activity,
                                    InvestDepositActivity.TicketsCallback callback) {
        return new InvestDepositTicketAction(activity, callback);
    }

    @Override
    public void call(Object response) {
        activity.handleTicketsResult(callback, (GetAllTicketResp) response);
    }
}
