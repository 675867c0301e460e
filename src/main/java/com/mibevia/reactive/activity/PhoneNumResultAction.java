/*
 * Bridges an RxJava Action1 to ChangeLoginPwdActivity, so each emitted value is handed to its
 * handlePhoneNumberResponse.
 */
package com.mibevia.reactive.activity;

import com.mibevia.app.beans.response.GetPhoneNumResp;

import rx.functions.Action1;

final class PhoneNumResultAction implements Action1 {
    private final ChangeLoginPwdActivity activity;

    private PhoneNumResultAction(ChangeLoginPwdActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ChangeLoginPwdActivity activity) {
        return new PhoneNumResultAction(activity);
    }

    @Override
    public void call(Object phoneResp) {
        // Any value that is not a GetPhoneNumResp fails here with ClassCastException.
        this.activity.handlePhoneNumberResponse((GetPhoneNumResp) phoneResp);
    }
}
