/*
 * Rx callback that forwards each CheckIdenfiyCodeResp, a response type from the app beans package,
 * to handleVerifyResponse on the DepositSDKRechargeFragment captured by create.
 */
package com.mibevia.deposit.fragment;

import com.mibevia.app.beans.response.CheckIdenfiyCodeResp;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositSdkCheckIdentifyAction implements Action1<CheckIdenfiyCodeResp> {

    private final DepositSDKRechargeFragment fragment;

    private DepositSdkCheckIdentifyAction(DepositSDKRechargeFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<CheckIdenfiyCodeResp> create(DepositSDKRechargeFragment fragment) {
        return new DepositSdkCheckIdentifyAction(fragment);
    }

    /**
     * resp is not checked here, so a null value reaches the fragment as is.
     */
    @Override
    public void call(CheckIdenfiyCodeResp resp) {
        fragment.handleVerifyResponse(resp);
    }

}
