/*
 * Rx callback that casts each emitted value to Boolean and passes it to
 * InvestDepositActivity.onInputFocusChanged; any value of another type throws ClassCastException
 * at the cast.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class InvestDepositBooleanAction implements Action1 {
    private final InvestDepositActivity activity;

    private InvestDepositBooleanAction(InvestDepositActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(InvestDepositActivity activity) {
        return new InvestDepositBooleanAction(activity);
    }

    @Override
    public void call(Object value) {
        activity.onInputFocusChanged((Boolean) value);
    }
}
