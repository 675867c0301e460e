/*
 * Stateless success callback shared through a single static instance; each value is cast to
 * SaveUserTaskPrizesResp and passed to the static onSavePrizesSuccess.
 */
package com.mibevia.app.activity;

import com.mibevia.reactive.beans.response.SaveUserTaskPrizesResp;

import rx.functions.Action1;

final class TaskAndSignPrizesSuccessAction implements Action1 {
    /**
     * Created eagerly at class load; getInstance returns this same object every time.
     */
    private static final TaskAndSignPrizesSuccessAction instance = new TaskAndSignPrizesSuccessAction();

    private TaskAndSignPrizesSuccessAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override public void call(Object response) {
        TaskAndSignActivity.onSavePrizesSuccess((SaveUserTaskPrizesResp) response);
    }
}
