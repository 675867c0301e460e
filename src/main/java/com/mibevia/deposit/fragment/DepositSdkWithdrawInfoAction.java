/*
 * Rx callback that passes each DepositWithdrawInfoResp to showBalanceCaption on the
 * DepositSDKRechargeFragment captured by create; DepositRechargeWithdrawInfoAction does the same
 * for DepositRechargeFragment.
 */
package com.mibevia.deposit.fragment;

import com.mibevia.deposit.beans.response.DepositWithdrawInfoResp;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositSdkWithdrawInfoAction implements Action1<DepositWithdrawInfoResp> {

    private final DepositSDKRechargeFragment fragment;

    private DepositSdkWithdrawInfoAction(DepositSDKRechargeFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<DepositWithdrawInfoResp> create(DepositSDKRechargeFragment fragment) {
        return new DepositSdkWithdrawInfoAction(fragment);
    }

    /**
     * The response goes through unchanged, including null.
     */
    @Override
    public void call(DepositWithdrawInfoResp resp) {
        fragment.showBalanceCaption(resp);
    }

}
