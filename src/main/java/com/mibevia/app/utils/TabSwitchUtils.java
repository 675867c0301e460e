package com.mibevia.app.utils;

import com.app.mobile.base.ActivityStack;
import com.mibevia.app.activity.MainActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TabSwitchUtils {
    /**
     * Does nothing if no MainActivity is on the stack after the finish call. The guide flag is
     * passed through unchanged.
     */
    public static void showMainTab(@MainTabIndex int tabIndex) {
        ActivityStack.getInstance().finishActivity(MainActivity.class);
        MainActivity mainActivity = ActivityStack.getInstance().getActivity
                (MainActivity.class);
        if (mainActivity != null){
            mainActivity.switchTab(tabIndex, MainActivity.guideEnabled);
        }
    }

    /**
     * Switches the main tab to index 1 first, then selects the sub-tab. tabIndex is applied only
     * to that inner selection, never to the main tab.
     */
    public static void showFinanceTab(@FinanceTabIndex int tabIndex){
        ActivityStack.getInstance().finishActivity(MainActivity.class);
        MainActivity mainActivity = ActivityStack.getInstance().getActivity
                (MainActivity.class);
        if (mainActivity != null){
            mainActivity.switchTab(1, MainActivity.guideEnabled);
            mainActivity.setSelectedTab(tabIndex);
        }
    }

    /**
     * SOURCE retention drops these annotations at compile time, so nothing checks the index at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MainTabIndex {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FinanceTabIndex {
    }

}
