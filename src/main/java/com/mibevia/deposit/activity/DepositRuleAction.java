/*
 * Hands each rule response unchanged to setupRuleInfo on the deposit-open activity given to
 * create; the response is neither checked for null nor copied before delivery.
 */
package com.mibevia.deposit.activity;

import com.mibevia.app.beans.response.GetRuleResp;

import rx.functions.Action1;

final class DepositRuleAction implements Action1<GetRuleResp> {
    private final DepositOpenUpActivity activity;

    private DepositRuleAction(DepositOpenUpActivity activity) {
        this.activity = activity;
    }

    public static Action1<GetRuleResp> create(DepositOpenUpActivity activity) {
        return new DepositRuleAction(activity);
    }

    @Override
    public void call(GetRuleResp ruleResp) {
        activity.setupRuleInfo(ruleResp);
    }
}
