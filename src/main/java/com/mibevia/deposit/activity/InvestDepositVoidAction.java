/*
 * Rx callback that casts each event to Void and forwards it to
 * InvestDepositActivity.onInvestButtonClick; emissions carry no data, so only their arrival
 * matters.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class InvestDepositVoidAction implements Action1 {
    private final InvestDepositActivity activity;

    private InvestDepositVoidAction(InvestDepositActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(InvestDepositActivity activity) {
        return new InvestDepositVoidAction(activity);
    }

    @Override
    public void call(Object event) {
        activity.onInvestButtonClick((Void) event);
    }
}
