package com.mibevia.app.activity;


import rx.functions.Action1;

final class FindLoginPwdStepFirstFailureCallback implements Action1 {

    private final FindLoginPwdStepFirstActivity activity;

    private FindLoginPwdStepFirstFailureCallback(FindLoginPwdStepFirstActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(FindLoginPwdStepFirstActivity activity) {
        return new FindLoginPwdStepFirstFailureCallback(activity);
    }

    @Override
    public void call(Object value) {
        // Only Throwable values pass this cast; other types throw ClassCastException. A null
        // reaches onCheckCodeError unchanged.
        activity.onCheckCodeError((Throwable) value);
    }
}
