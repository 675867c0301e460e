/*
 * Adapts an RxJava single-argument callback so each emitted DepositWithdrawResp is passed to
 * handleWithdrawResult on the DepositWithdrawNextActivity it was created with; create makes a new
 * wrapper for each call.
 */
package com.mibevia.deposit.activity;

import com.mibevia.deposit.beans.response.DepositWithdrawResp;

import rx.functions.Action1;

final class DepositWithdrawNextResultAction implements Action1
{

    private final DepositWithdrawNextActivity activity;

    private DepositWithdrawNextResultAction(DepositWithdrawNextActivity depositwithdrawnextactivity)
    {
        activity = depositwithdrawnextactivity;
    }

    public static Action1 create(DepositWithdrawNextActivity depositwithdrawnextactivity)
    {
        return new DepositWithdrawNextResultAction(depositwithdrawnextactivity);
    }

    @Override
    public void call(Object obj)
    {
        // A value that is not a DepositWithdrawResp throws ClassCastException here, before the
        // activity is reached.
        activity.handleWithdrawResult((DepositWithdrawResp)obj);
    }
}
