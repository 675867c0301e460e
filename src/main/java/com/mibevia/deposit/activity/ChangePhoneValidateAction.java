/*
 * Combines two inputs, phone first and code second, into one Boolean by calling checkInputs on the
 * captured activity; argument order is kept, so swapping the sources would swap what checkInputs
 * sees.
 */
package com.mibevia.deposit.activity;

import rx.functions.Func2;

final class ChangePhoneValidateAction implements Func2<CharSequence, CharSequence, Boolean> {
    private final JxChangePhoneActivity activity;

    private ChangePhoneValidateAction(JxChangePhoneActivity activity) {
        this.activity = activity;
    }

    public static Func2<CharSequence, CharSequence, Boolean> create(JxChangePhoneActivity activity) {
        return new ChangePhoneValidateAction(activity);
    }

    @Override
    public Boolean call(CharSequence phone, CharSequence code) {
        return activity.checkInputs(phone, code);
    }
}
