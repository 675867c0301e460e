/*
 * RxJava action that delivers each emitted item, cast to DepositRechargeInfoResp, to
 * UpdatePhoneNumberTwoActivity.handleUpdateResult.
 */
package com.mibevia.app.activity;

import com.mibevia.deposit.beans.response.DepositRechargeInfoResp;


import rx.functions.Action1;

final class UpdatePhoneNumberTwoRechargeInfoCallback implements Action1 {

    private final UpdatePhoneNumberTwoActivity activity;

    private UpdatePhoneNumberTwoRechargeInfoCallback(UpdatePhoneNumberTwoActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(UpdatePhoneNumberTwoActivity activity) {
        return new UpdatePhoneNumberTwoRechargeInfoCallback(activity);
    }

    @Override
    public void call(Object value) {
        // The stream must emit DepositRechargeInfoResp from the deposit package; any other type
        // throws ClassCastException here, while null passes through.
        activity.handleUpdateResult((DepositRechargeInfoResp) value);
    }
}
