/*
 * RxJava error callback bound to one activity; each error is cast to Throwable and passed to
 * onSignInError.
 */
package com.mibevia.app.activity;

import rx.functions.Action1;

final class TaskAndSignErrorHandler implements Action1 {
    private final TaskAndSignActivity activity;

    private TaskAndSignErrorHandler(TaskAndSignActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(TaskAndSignActivity activity) {
        return new TaskAndSignErrorHandler(activity);
    }

    @Override public void call(Object error) {
        // Goes to an instance method, unlike the shared static error actions for this screen.
        activity.onSignInError((java.lang.Throwable) error);
    }
}
