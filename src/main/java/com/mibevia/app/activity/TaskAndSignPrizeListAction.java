/*
 * Success callback bound to one task-and-sign activity, delivering prize-list responses to its
 * instance method handlePrizeList.
 */
package com.mibevia.app.activity;

import com.mibevia.reactive.beans.response.FindUserTaskPrizeListResp;

import rx.functions.Action1;

/**
 * Success callback; casts to FindUserTaskPrizeListResp before handlePrizeList, so other types
 * throw ClassCastException.
 */
final class TaskAndSignPrizeListAction implements Action1 {
    /**
     * Held strongly; the activity stays reachable while this action is.
     */
    private final TaskAndSignActivity activity;

    private TaskAndSignPrizeListAction(TaskAndSignActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(TaskAndSignActivity activity) {
        return new TaskAndSignPrizeListAction(activity);
    }

    @Override public void call(Object response) {
        activity.handlePrizeList((FindUserTaskPrizeListResp) response);
    }
}
