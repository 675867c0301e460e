/*
 * Adapts an RxJava single-argument callback so each emitted FindInvestNoticeConfResp is passed to
 * showInvestNotice on the InvestDepositActivity it was created with; create makes a new wrapper
 * for each call.
 */
package com.mibevia.deposit.activity;

import com.mibevia.app.beans.response.FindInvestNoticeConfResp;

import rx.functions.Action1;

final class InvestDepositNoticeAction implements Action1
{

    private final InvestDepositActivity activity;

    private InvestDepositNoticeAction(InvestDepositActivity activity)
    {
        this.activity = activity;
    }

    public static Action1 create(InvestDepositActivity activity)
    {
        return new InvestDepositNoticeAction(activity);
    }
    @Override
    public void call(Object o) {
        // A value of any other type throws ClassCastException here.
        activity.showInvestNotice((FindInvestNoticeConfResp) o);
    }
}
