package com.mibevia.app.activity;

import rx.functions.Action1;

/**
 * Shared stateless instance; load errors go to the static onSavePrizesError.
 */
final class TaskAndSignLoadErrorAction implements Action1 {
    private static final TaskAndSignLoadErrorAction instance = new TaskAndSignLoadErrorAction();

    private TaskAndSignLoadErrorAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override public void call(Object error) {
        TaskAndSignActivity.onSavePrizesError((Throwable) error);
    }
}
