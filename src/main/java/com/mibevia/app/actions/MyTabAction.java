/*
 * Switches the main screen to tab index 2, then finishes the hosting activity. This is the same
 * steps as HomeTabAction with a different index, and the URL is ignored.
 */
package com.mibevia.app.actions;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.mibevia.app.actions.inter.BaseWebAction;
import com.mibevia.app.utils.TabSwitchUtils;

/**
 * Description :我 TAB
 */

public class MyTabAction extends BaseWebAction {
    public MyTabAction(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void handleUrl(WebView view, String url) {
        TabSwitchUtils.switchTab(2);
        activity.finish();
    }
}
