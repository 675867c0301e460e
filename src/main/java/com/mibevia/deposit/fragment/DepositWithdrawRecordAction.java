/*
 * Rx callback that forwards each DepositWithdrawRecordResp to handleRecords on the
 * DepositWithdrawRecordFragment captured by create; DepositWithdrawRecordErrorAction sends
 * Throwables to that fragment's handleLoadError.
 */
package com.mibevia.deposit.fragment;

import com.mibevia.deposit.beans.response.DepositWithdrawRecordResp;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositWithdrawRecordAction implements Action1<DepositWithdrawRecordResp> {

    private final DepositWithdrawRecordFragment fragment;

    private DepositWithdrawRecordAction(DepositWithdrawRecordFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<DepositWithdrawRecordResp> create(DepositWithdrawRecordFragment fragment) {
        return new DepositWithdrawRecordAction(fragment);
    }

    /**
     * Passed unchanged, with no null check here.
     */
    @Override
    public void call(DepositWithdrawRecordResp resp) {
        fragment.handleRecords(resp);
    }

}
