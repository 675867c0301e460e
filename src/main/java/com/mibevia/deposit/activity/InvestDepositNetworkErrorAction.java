/*
 * Forwards each Throwable unchanged to onNetworkError on the invest activity captured by create,
 * which stays referenced for as long as this action is held.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class InvestDepositNetworkErrorAction implements Action1<Throwable> {
    private final InvestDepositActivity activity;

    private InvestDepositNetworkErrorAction(InvestDepositActivity activity) {
        this.activity = activity;
    }

    public static Action1<Throwable> create(InvestDepositActivity activity) {
        return new InvestDepositNetworkErrorAction(activity);
    }

    @Override
    public void call(Throwable err) {
        activity.onNetworkError(err);
    }
}
