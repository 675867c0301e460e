/*
 * Lets an RxJava error callback pass its Throwable to onChannelUrlError on the
 * DepositRechargeChannelExplainActivity it was created with; create makes a new wrapper for each
 * call.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class DepositRechargeChannelFailureAction implements Action1
{

    private final DepositRechargeChannelExplainActivity activity;

    private DepositRechargeChannelFailureAction(DepositRechargeChannelExplainActivity depositrechargechannelexplainactivity)
    {
        activity = depositrechargechannelexplainactivity;
    }

    public static Action1 create(DepositRechargeChannelExplainActivity depositrechargechannelexplainactivity)
    {
        return new DepositRechargeChannelFailureAction(depositrechargechannelexplainactivity);
    }

    @Override
    public void call(Object obj)
    {
        // The cast assumes the emitted value is a Throwable, as an onError callback provides.
        activity.onChannelUrlError((Throwable)obj);
    }
}
