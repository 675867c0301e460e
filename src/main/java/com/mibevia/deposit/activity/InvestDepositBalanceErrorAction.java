/*
 * Lets an RxJava error callback pass its Throwable to onBalanceError on the InvestDepositActivity
 * it was created with; create makes a new wrapper for each call.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class InvestDepositBalanceErrorAction implements Action1
{

    private final InvestDepositActivity activity;

    private InvestDepositBalanceErrorAction(InvestDepositActivity activity)
    {
        this.activity = activity;
    }

    public static Action1 create(InvestDepositActivity activity)
    {
        return new InvestDepositBalanceErrorAction(activity);
    }
    @Override
    public void call(Object o) {
        // The cast assumes the emitted value is a Throwable.
        activity.onBalanceError((Throwable) o);
    }
}
