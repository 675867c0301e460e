/*
 * Click listener that passes the clicked view to TaskAndSignActivity.taskClick.
 */
package com.mibevia.app.activity;

import android.view.View;


final class TaskAndSignClickListener implements View.OnClickListener {

    private final TaskAndSignActivity activity;

    private TaskAndSignClickListener(TaskAndSignActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(TaskAndSignActivity activity) {
        return new TaskAndSignClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        // The activity is fixed at creation, so one listener can serve many views, each told apart
        // only by the view argument.
        activity.taskClick(view);
    }
}
