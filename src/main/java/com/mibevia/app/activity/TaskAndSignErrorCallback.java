/*
 * RxJava error action that casts each value to Throwable and hands it to
 * TaskAndSignActivity.onTaskListError.
 */
package com.mibevia.app.activity;


import rx.functions.Action1;

final class TaskAndSignErrorCallback implements Action1 {

    private final TaskAndSignActivity activity;

    private TaskAndSignErrorCallback(TaskAndSignActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(TaskAndSignActivity activity) {
        return new TaskAndSignErrorCallback(activity);
    }

    @Override
    public void call(Object value) {
        // A value of another type throws ClassCastException; null passes the cast unchanged.
        activity.onTaskListError((Throwable) value);
    }
}
