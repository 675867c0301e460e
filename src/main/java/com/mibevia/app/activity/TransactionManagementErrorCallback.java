/*
 * RxJava error action that forwards each value as a Throwable to
 * TransactionManagementActivity.onAccountInfoError.
 */
package com.mibevia.app.activity;


import rx.functions.Action1;

final class TransactionManagementErrorCallback implements Action1 {

    private final TransactionManagementActivity activity;

    private TransactionManagementErrorCallback(TransactionManagementActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(TransactionManagementActivity activity) {
        return new TransactionManagementErrorCallback(activity);
    }

    @Override
    public void call(Object value) {
        // Non-Throwable values throw ClassCastException at this cast, and null reaches
        // onAccountInfoError unchanged.
        activity.onAccountInfoError((Throwable) value);
    }
}
