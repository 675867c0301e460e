package com.mibevia.app.activity;


import rx.functions.Func1;

/**
 * Rx Func1 that maps each text emission to the result of
 * FindLoginPwdStepFirstActivity.onAuthCodeTextChanged. The cast assumes CharSequence input.
 */
final class FindLoginPwdTextFunc implements Func1 {
    private final FindLoginPwdStepFirstActivity activity;

    private FindLoginPwdTextFunc(FindLoginPwdStepFirstActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(FindLoginPwdStepFirstActivity activity) {
        return new FindLoginPwdTextFunc(activity);
    }

    @Override
    public Object call(Object obj) {
        return activity.onAuthCodeTextChanged((CharSequence) obj);
    }
}
