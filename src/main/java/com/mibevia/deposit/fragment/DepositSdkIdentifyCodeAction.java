/*
 * Rx callback that forwards each GetIdenfiyCodeResp to handleCodeResponse on the
 * DepositSDKRechargeFragment captured by create.
 */
package com.mibevia.deposit.fragment;

import com.mibevia.app.beans.response.GetIdenfiyCodeResp;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositSdkIdentifyCodeAction implements Action1<GetIdenfiyCodeResp> {

    /**
     * Set once by the private constructor; each create call returns a separate action holding its
     * own fragment reference.
     */
    private final DepositSDKRechargeFragment fragment;

    private DepositSdkIdentifyCodeAction(DepositSDKRechargeFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<GetIdenfiyCodeResp> create(DepositSDKRechargeFragment fragment) {
        return new DepositSdkIdentifyCodeAction(fragment);
    }

    @Override
    public void call(GetIdenfiyCodeResp resp) {
        fragment.handleCodeResponse(resp);
    }

}
