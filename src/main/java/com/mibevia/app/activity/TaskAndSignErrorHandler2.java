/*
 * Single shared RxJava action that sends each value, cast to Throwable, to the static
 * TaskAndSignActivity.onTaskPrizeListError.
 */
package com.mibevia.app.activity;


import rx.functions.Action1;

final class TaskAndSignErrorHandler2 implements Action1 {

    /**
     * Holds no state, so one instance can serve every subscriber.
     */
    private static final TaskAndSignErrorHandler2 instance = new TaskAndSignErrorHandler2();

    private TaskAndSignErrorHandler2() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object value) {
        TaskAndSignActivity.onTaskPrizeListError((Throwable) value);
    }
}
