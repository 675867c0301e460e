/*
 * Brings the main screen forward on a chosen tab. Every other Activity on the app's stack is
 * finished and then MainActivity is told to switch. Both entry points find MainActivity through
 * ActivityStack and do nothing when it is absent.
 */
package com.mibevia.app.utils;

import android.app.Activity;

import com.app.mobile.base.ActivityStack;
import com.mibevia.app.activity.MainActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class TabSwitchUtils {
    /**
     * Does nothing if no MainActivity is on the stack. The guide flag is
     * passed through unchanged.
     */
    public static void switchTab(@MainTabIndex int tabIndex) {
        MainActivity mainActivity = ActivityStack.getInstance().getActivity
                (MainActivity.class);
        if (mainActivity != null){
            finishOthers(mainActivity);
            mainActivity.switchTab(tabIndex, MainActivity.guideEnabled);
        }
    }

    /**
     * Always moves to main tab 1 first, then selects finance sub-tab tabIndex there; the guide
     * flag passes through unchanged.
     */
    public static void switchInvestTab(@FinanceTabIndex int tabIndex){
        MainActivity mainActivity = ActivityStack.getInstance().getActivity
                (MainActivity.class);
        if (mainActivity != null){
            finishOthers(mainActivity);
            mainActivity.switchTab(1, MainActivity.guideEnabled);
            mainActivity.setSelectedTab(tabIndex);
        }
    }

    private static void finishOthers(MainActivity mainActivity) {
        // Loops over a copy, so the loop is not affected if finishing an activity changes the
        // stack's contents.
        for (Activity activity : new ArrayList<>(ActivityStack.getActivityStack())) {
            if (activity != mainActivity) {
                activity.finish();
            }
        }
    }

    /**
     * With SOURCE retention these annotations are dropped at compile time, and since they list no
     * values they do not limit which ints are accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MainTabIndex {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FinanceTabIndex {
    }

}
