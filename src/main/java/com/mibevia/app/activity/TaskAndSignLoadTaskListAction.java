package com.mibevia.app.activity;

import com.mibevia.reactive.beans.request.FindUserTaskListReq;
import com.mibevia.reactive.beans.response.FindUserTaskListResp;

import rx.functions.Action1;

/**
 * Success callback that keeps the request it was created for, so handleTaskList receives each
 * response together with that request.
 */
final class TaskAndSignLoadTaskListAction implements Action1 {
    private final TaskAndSignActivity activity;
    private final FindUserTaskListReq request;

    private TaskAndSignLoadTaskListAction(TaskAndSignActivity activity, FindUserTaskListReq request) {
        this.activity = activity;
        this.request = request;
    }

    public static Action1 create(TaskAndSignActivity activity, FindUserTaskListReq request) {
        return new TaskAndSignLoadTaskListAction(activity, request);
    }

    @Override public void call(Object response) {
        activity.handleTaskList(request, (FindUserTaskListResp) response);
    }
}
