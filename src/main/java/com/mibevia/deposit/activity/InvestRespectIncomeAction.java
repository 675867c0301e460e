package com.mibevia.deposit.activity;

import com.mibevia.app.beans.response.GetRespectIncomeResp;

import rx.functions.Action1;

/**
 * Forwards each income response to showIncome on the activity captured at creation, which
 * stays referenced while this action lives.
 */
final class InvestRespectIncomeAction implements Action1<GetRespectIncomeResp> {
    private final InvestDepositActivity activity;

    private InvestRespectIncomeAction(InvestDepositActivity activity) {
        this.activity = activity;
    }

    public static Action1<GetRespectIncomeResp> create(InvestDepositActivity activity) {
        return new InvestRespectIncomeAction(activity);
    }

    @Override
    public void call(GetRespectIncomeResp data) {
        activity.showIncome(data);
    }
}
