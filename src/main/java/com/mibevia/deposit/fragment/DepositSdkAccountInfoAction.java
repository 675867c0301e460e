/*
 * Rx callback that hands each emitted DepositAccountInfoResp to handleAccountResponse on the
 * DepositSDKRechargeFragment given to create.
 */
package com.mibevia.deposit.fragment;

import com.mibevia.deposit.beans.response.DepositAccountInfoResp;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositSdkAccountInfoAction implements Action1<DepositAccountInfoResp> {

    private final DepositSDKRechargeFragment fragment;

    private DepositSdkAccountInfoAction(DepositSDKRechargeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a new instance on each call; because the constructor is private, this factory is the
     * only way to get one.
     */
    public static Action1<DepositAccountInfoResp> create(DepositSDKRechargeFragment fragment) {
        return new DepositSdkAccountInfoAction(fragment);
    }

    @Override
    public void call(DepositAccountInfoResp resp) {
        fragment.handleAccountResponse(resp);
    }

}
