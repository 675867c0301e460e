/*
 * Passes each Boolean emitted to onInputValidChanged on the change-phone activity given to create;
 * the value is handed on as received, with no checks here.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class ChangePhoneResultAction implements Action1<Boolean> {
    private final JxChangePhoneActivity activity;

    private ChangePhoneResultAction(JxChangePhoneActivity activity) {
        this.activity = activity;
    }

    public static Action1<Boolean> create(JxChangePhoneActivity activity) {
        return new ChangePhoneResultAction(activity);
    }

    @Override
    public void call(Boolean valid) {
        activity.onInputValidChanged(valid);
    }
}
