/*
 * RxJava action that delivers each emitted item, cast to DepositAccountInfoResp, to
 * TransactionManagementActivity.onAccountInfoLoaded.
 */
package com.mibevia.app.activity;

import com.mibevia.deposit.beans.response.DepositAccountInfoResp;


import rx.functions.Action1;

final class TransactionManagementAccountInfoCallback implements Action1 {

    private final TransactionManagementActivity activity;

    private TransactionManagementAccountInfoCallback(TransactionManagementActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(TransactionManagementActivity activity) {
        return new TransactionManagementAccountInfoCallback(activity);
    }

    @Override
    public void call(Object value) {
        // The stream must emit DepositAccountInfoResp from the deposit package; any other type
        // throws ClassCastException here, while null passes through.
        activity.onAccountInfoLoaded((DepositAccountInfoResp) value);
    }
}
