/*
 * Rx error callback that casts the received value to Throwable and passes it to
 * InvestDepositActivity.onNoticeError, so the activity handles the stream's failure itself.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class InvestDepositErrorAction implements Action1 {
    private final InvestDepositActivity activity;

    private InvestDepositErrorAction(InvestDepositActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(InvestDepositActivity activity) {
        return new InvestDepositErrorAction(activity);
    }

    @Override
    public void call(Object error) {
        activity.onNoticeError((Throwable) error);
    }
}
