package com.mibevia.deposit.activity;

import rx.functions.Func1;

/**
 * Maps the code input to a Boolean; the validation rule itself is in onAuthCodeTextChanged on the
 * activity.
 */
final class PwdAuthValidateAction implements Func1<CharSequence, Boolean> {
    private final JxPwdAuthActivity activity;

    private PwdAuthValidateAction(JxPwdAuthActivity activity) {
        this.activity = activity;
    }

    public static Func1<CharSequence, Boolean> create(JxPwdAuthActivity activity) {
        return new PwdAuthValidateAction(activity);
    }

    @Override
    public Boolean call(CharSequence codeInput) {
        return (Boolean) JxPwdAuthActivity.access$2400(activity, codeInput);
    }
}
