package com.mibevia.app.activity;


import rx.functions.Action1;

final class FindLoginPwdStepFirstErrorCallback implements Action1 {

    private final FindLoginPwdStepFirstActivity activity;

    private FindLoginPwdStepFirstErrorCallback(FindLoginPwdStepFirstActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(FindLoginPwdStepFirstActivity activity) {
        return new FindLoginPwdStepFirstErrorCallback(activity);
    }

    @Override
    public void call(Object value) {
        // The value must be a Throwable or the cast throws ClassCastException. A null passes the
        // cast and reaches onNetworkError unchanged.
        activity.onNetworkError((Throwable) value);
    }
}
