/*
 * Adapts an RxJava single-argument callback so each emitted DepositAccountInfoResp is passed to
 * fillAccountInfo on the DepositRechargeChannelExplainActivity it was created with; create makes a
 * new wrapper for each call.
 */
package com.mibevia.deposit.activity;

import com.mibevia.deposit.beans.response.DepositAccountInfoResp;

import rx.functions.Action1;

final class DepositRechargeChannelAccountAction implements Action1
{

    private final DepositRechargeChannelExplainActivity activity;

    private DepositRechargeChannelAccountAction(DepositRechargeChannelExplainActivity depositrechargechannelexplainactivity)
    {
        activity = depositrechargechannelexplainactivity;
    }

    public static Action1 create(DepositRechargeChannelExplainActivity depositrechargechannelexplainactivity)
    {
        return new DepositRechargeChannelAccountAction(depositrechargechannelexplainactivity);
    }

    @Override
    public void call(Object obj)
    {
        // A value that is not a DepositAccountInfoResp throws ClassCastException here, before the
        // activity is reached.
        activity.fillAccountInfo((DepositAccountInfoResp)obj);
    }
}
