/*
 * Bridges an RxJava Func1 to ChangeLoginPwdActivity, mapping each input text to whatever
 * onInputChanged returns.
 */
package com.mibevia.reactive.activity;

import rx.functions.Func1;

final class PwdValidateFunc implements Func1 {
    private final ChangeLoginPwdActivity activity;

    private PwdValidateFunc(ChangeLoginPwdActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(ChangeLoginPwdActivity activity) {
        return new PwdValidateFunc(activity);
    }

    @Override
    public Object call(Object input) {
        // Input that is not a CharSequence throws ClassCastException, while null passes the cast
        // unchanged.
        return this.activity.onInputChanged((CharSequence) input);
    }
}
