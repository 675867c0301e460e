/*
 * Rx callback that forwards each DepositRechargeCallBackResp to handleCallbackResponse on the
 * DepositSDKRechargeFragment captured by create; DepositSdkRechargeThrowableAction sends
 * Throwables to that fragment's handleCallbackError.
 */
package com.mibevia.deposit.fragment;

import com.mibevia.deposit.beans.response.DepositRechargeCallBackResp;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositSdkRechargeCallbackAction implements Action1<DepositRechargeCallBackResp> {

    private final DepositSDKRechargeFragment fragment;

    private DepositSdkRechargeCallbackAction(DepositSDKRechargeFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<DepositRechargeCallBackResp> create(DepositSDKRechargeFragment fragment) {
        return new DepositSdkRechargeCallbackAction(fragment);
    }

    /**
     * The response is passed unchanged, including null.
     */
    @Override
    public void call(DepositRechargeCallBackResp resp) {
        fragment.handleCallbackResponse(resp);
    }

}
