package com.mibevia.app.activity;

import rx.functions.Action1;

/**
 * Shared instance; errors go to the static onReadFlagError, holding no activity.
 */
final class TaskAndSignErrorAction implements Action1 {
    private static final TaskAndSignErrorAction instance = new TaskAndSignErrorAction();

    private TaskAndSignErrorAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override public void call(Object error) {
        TaskAndSignActivity.onReadFlagError((Throwable) error);
    }
}
