/*
 * Lets an RxJava error callback pass its Throwable to onAccountInfoError on the
 * DepositRechargeChannelExplainActivity it was created with; create makes a new wrapper for each
 * call.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class DepositRechargeChannelErrorAction implements Action1
{

    private final DepositRechargeChannelExplainActivity activity;

    private DepositRechargeChannelErrorAction(DepositRechargeChannelExplainActivity depositrechargechannelexplainactivity)
    {
        activity = depositrechargechannelexplainactivity;
    }

    public static Action1 create(DepositRechargeChannelExplainActivity depositrechargechannelexplainactivity)
    {
        return new DepositRechargeChannelErrorAction(depositrechargechannelexplainactivity);
    }

    @Override
    public void call(Object obj)
    {
        // The cast assumes the emitted value is a Throwable, as an onError callback provides.
        activity.onAccountInfoError((Throwable)obj);
    }
}
