/*
 * Tracks the app's activities in a static stack, newest on top, and keeps a separate list of
 * activities that are finished together as one group. Activities join through addActivity and
 * leave through removeActivity, which clears them from both collections so neither keeps a dead
 * reference. The finish methods work on copies of the collections. They skip activities that are
 * already finishing.
 */
package com.app.mobile.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/** The app's live activities in start order, plus a back stack of activities closed together. */
public final class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();
    private static final Stack<Activity> activities = new Stack<>();
    private static final List<Activity> backStack = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public static List<Activity> getActivityStack() {
        return activities;
    }

    public void addActivity(Activity activity) {
        // Removing first moves an activity that is already present to the top, so it is never held
        // twice.
        activities.remove(activity);
        activities.push(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
        backStack.remove(activity);
    }

    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.peek();
    }

    public <T extends Activity> T getActivity(Class<T> cls) {
        // Scans from the top, so the most recently added instance of the exact class wins;
        // subclasses do not match.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass() == cls) {
                return cls.cast(activity);
            }
        }
        return null;
    }

    public void finishActivity(Class<?> cls) {
        // Iterates a copy because removeActivity changes activities inside the loop; every
        // instance of the class is finished.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                removeActivity(activity);
                finish(activity);
            }
        }
    }

    public void pushBackStack(Activity activity) {
        if (!backStack.contains(activity)) {
            backStack.add(activity);
        }
    }

    public void finishBackStack() {
        List<Activity> flow = new ArrayList<>(backStack);
        // The back stack is emptied before finishing, so later pushes start a new group.
        backStack.clear();
        for (Activity activity : flow) {
            activities.remove(activity);
            finish(activity);
        }
    }

    public void finishAll() {
        List<Activity> all = new ArrayList<>(activities);
        activities.clear();
        backStack.clear();
        // Finishes from the top down, newest first.
        for (int i = all.size() - 1; i >= 0; i--) {
            finish(all.get(i));
        }
    }

    public void exitApp() {
        finishAll();
    }

    private static void finish(Activity activity) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
