package com.mibevia.app.activity;

import com.mibevia.app.base.BaseMXActivity;

/**
 * Right title button handler; a press calls openInviteFriends on the activity with no arguments.
 */
final class TaskAndSignCallback implements BaseMXActivity.RightClickListener {
    private final TaskAndSignActivity activity;

    private TaskAndSignCallback(TaskAndSignActivity activity) {
        this.activity = activity;
    }

    public static BaseMXActivity.RightClickListener create(TaskAndSignActivity activity) {
        return new TaskAndSignCallback(activity);
    }

    @Override public void onRightClick() {
        activity.openInviteFriends();
    }
}
