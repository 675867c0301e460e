/*
 * Adapts an RxJava single-argument callback so each emitted SettingH5UrlResp is passed to
 * handleChannelUrl on the DepositRechargeChannelExplainActivity it was created with; create makes
 * a new wrapper for each call.
 */
package com.mibevia.deposit.activity;

import com.mibevia.app.beans.response.SettingH5UrlResp;

import rx.functions.Action1;

final class DepositRechargeChannelH5Action implements Action1
{

    private final DepositRechargeChannelExplainActivity activity;

    private DepositRechargeChannelH5Action(DepositRechargeChannelExplainActivity depositrechargechannelexplainactivity)
    {
        activity = depositrechargechannelexplainactivity;
    }

    public static Action1 create(DepositRechargeChannelExplainActivity depositrechargechannelexplainactivity)
    {
        return new DepositRechargeChannelH5Action(depositrechargechannelexplainactivity);
    }

    @Override
    public void call(Object obj)
    {
        // A value that is not a SettingH5UrlResp throws ClassCastException here, before the
        // activity is reached.
        activity.handleChannelUrl((SettingH5UrlResp)obj);
    }
}
