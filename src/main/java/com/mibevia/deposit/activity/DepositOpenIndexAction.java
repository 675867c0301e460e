/*
 * Pairs each emitted Long with the index fixed at create and passes both to updateCountdown; for
 * example, create(a, 2) turns an emitted 5 into updateCountdown(2, 5).
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class DepositOpenIndexAction implements Action1<Long> {
    private final DepositOpenUpActivity activity;
    private final int index;

    private DepositOpenIndexAction(DepositOpenUpActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public static Action1<Long> create(DepositOpenUpActivity activity, int index) {
        return new DepositOpenIndexAction(activity, index);
    }

    @Override
    public void call(Long seconds) {
        activity.updateCountdown(index, seconds);
    }
}
