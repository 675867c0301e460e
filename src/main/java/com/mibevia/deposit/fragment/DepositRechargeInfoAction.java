/*
 * Rx callback that hands each emitted DepositRechargeInfoResp unchanged to handleRechargeResult on
 * the DepositRechargeFragment captured by create.
 */
package com.mibevia.deposit.fragment;

import com.mibevia.deposit.beans.response.DepositRechargeInfoResp;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositRechargeInfoAction implements Action1<DepositRechargeInfoResp> {

    /**
     * Strong reference: while this action is reachable, the fragment is reachable too.
     */
    private final DepositRechargeFragment fragment;

    private DepositRechargeInfoAction(DepositRechargeFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<DepositRechargeInfoResp> create(DepositRechargeFragment fragment) {
        return new DepositRechargeInfoAction(fragment);
    }

    @Override
    public void call(DepositRechargeInfoResp resp) {
        fragment.handleRechargeResult(resp);
    }

}
