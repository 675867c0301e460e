package com.mibevia.deposit.activity;

import com.mibevia.deposit.beans.response.DepositAccountInfoResp;

import rx.functions.Action1;

/**
 * Hands the account-info response unchanged to onAccountInfoResult on the activity given to create,
 * which stays referenced.
 */
final class PwdFindAccountInfoAction implements Action1<DepositAccountInfoResp> {
    private final JxPwdFindActivity activity;

    private PwdFindAccountInfoAction(JxPwdFindActivity activity) {
        this.activity = activity;
    }

    public static Action1<DepositAccountInfoResp> create(JxPwdFindActivity activity) {
        return new PwdFindAccountInfoAction(activity);
    }

    @Override
    public void call(DepositAccountInfoResp result) {
        JxPwdFindActivity.access$2300(activity, result);
    }
}
