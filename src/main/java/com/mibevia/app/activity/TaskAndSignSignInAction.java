/*
 * Success callback bound to one activity; each emitted value is cast to SignInResp and handed to
 * handleSignInResponse.
 */
package com.mibevia.app.activity;

import com.mibevia.app.beans.response.SignInResp;

import rx.functions.Action1;

final class TaskAndSignSignInAction implements Action1 {
    private final TaskAndSignActivity activity;

    private TaskAndSignSignInAction(TaskAndSignActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(TaskAndSignActivity activity) {
        return new TaskAndSignSignInAction(activity);
    }

    @Override public void call(Object response) {
        // A value of the wrong type fails the cast with ClassCastException before the activity
        // sees it.
        activity.handleSignInResponse((SignInResp) response);
    }
}
