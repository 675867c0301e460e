/*
 * Rx error callback that casts the received value to Throwable and hands it to
 * InvestDepositActivity.onInvestFormError; the activity, not this wrapper, decides how to react.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class InvestDepositLoadErrorAction implements Action1 {
    private final InvestDepositActivity activity;

    private InvestDepositLoadErrorAction(InvestDepositActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(InvestDepositActivity activity) {
        return new InvestDepositLoadErrorAction(activity);
    }

    @Override
    public void call(Object error) {
        activity.onInvestFormError((Throwable) error);
    }
}
