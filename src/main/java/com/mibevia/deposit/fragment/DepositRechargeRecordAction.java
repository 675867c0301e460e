/*
 * Rx callback that passes each emitted DepositRechargeRecordResp to showRecords on the
 * DepositRechargeRecordFragment given to create.
 */
package com.mibevia.deposit.fragment;

import com.mibevia.deposit.beans.response.DepositRechargeRecordResp;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositRechargeRecordAction implements Action1<DepositRechargeRecordResp> {

    private final DepositRechargeRecordFragment fragment;

    private DepositRechargeRecordAction(DepositRechargeRecordFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<DepositRechargeRecordResp> create(DepositRechargeRecordFragment fragment) {
        return new DepositRechargeRecordAction(fragment);
    }

    /**
     * A null response is forwarded as is, and any exception from showRecords propagates out of
     * call, since nothing is caught here.
     */
    @Override
    public void call(DepositRechargeRecordResp resp) {
        fragment.showRecords(resp);
    }

}
