/*
 * Item click listener that passes the parent, clicked view, position and id unchanged to the
 * activity's onCalendarItemClick.
 */
package com.mibevia.app.activity;

import android.view.View;
import android.widget.AdapterView;

final class TaskAndSignItemClickListener implements AdapterView.OnItemClickListener {
    private final TaskAndSignActivity activity;

    private TaskAndSignItemClickListener(TaskAndSignActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(TaskAndSignActivity activity) {
        // Makes a new listener on each call; it holds the activity for as long as the view keeps
        // the listener.
        return new TaskAndSignItemClickListener(activity);
    }

    @Override public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.onCalendarItemClick(parent, view, position, id);
    }
}
