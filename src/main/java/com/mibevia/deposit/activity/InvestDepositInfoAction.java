/*
 * Adapts an RxJava single-argument callback so each emitted DepositWithdrawInfoResp is passed to
 * showBalance on the InvestDepositActivity it was created with; create makes a new wrapper for
 * each call.
 */
package com.mibevia.deposit.activity;

import com.mibevia.deposit.beans.response.DepositWithdrawInfoResp;

import rx.functions.Action1;

final class InvestDepositInfoAction implements Action1
{

    private final InvestDepositActivity activity;

    private InvestDepositInfoAction(InvestDepositActivity activity)
    {
        this.activity = activity;
    }

    public static Action1 create(InvestDepositActivity activity)
    {
        return new InvestDepositInfoAction(activity);
    }

    @Override
    public void call(Object obj)
    {
        // A value of any other type throws ClassCastException here.
        activity.showBalance((DepositWithdrawInfoResp)obj);
    }
}
