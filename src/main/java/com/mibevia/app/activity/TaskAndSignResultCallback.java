/*
 * RxJava action that passes a position fixed at creation, plus each emitted TaskAndSignResp, to
 * TaskAndSignActivity.hideNewTaskBadge.
 */
package com.mibevia.app.activity;


import rx.functions.Action1;

final class TaskAndSignResultCallback implements Action1 {

    private final TaskAndSignActivity activity;
    /**
     * Captured per callback, so each subscription carries its own position; for example,
     * create(activity, 2) always reports 2.
     */
    private final int position;

    private TaskAndSignResultCallback(TaskAndSignActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static Action1 create(TaskAndSignActivity activity, int position) {
        return new TaskAndSignResultCallback(activity, position);
    }

    @Override
    public void call(Object value) {
        activity.hideNewTaskBadge(position, (com.mibevia.reactive.beans.response.TaskAndSignResp) value);
    }
}
