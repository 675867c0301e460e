/*
 * Rx callback that passes each DepositWithdrawInfoResp to showBalanceCaption on a
 * DepositRechargeFragment, just as DepositSdkWithdrawInfoAction does for
 * DepositSDKRechargeFragment.
 */
package com.mibevia.deposit.fragment;

import com.mibevia.deposit.beans.response.DepositWithdrawInfoResp;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositRechargeWithdrawInfoAction implements Action1<DepositWithdrawInfoResp> {

    /**
     * Set once in the constructor and never reassigned.
     */
    private final DepositRechargeFragment fragment;

    private DepositRechargeWithdrawInfoAction(DepositRechargeFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<DepositWithdrawInfoResp> create(DepositRechargeFragment fragment) {
        return new DepositRechargeWithdrawInfoAction(fragment);
    }

    @Override
    public void call(DepositWithdrawInfoResp resp) {
        fragment.showBalanceCaption(resp);
    }

}
