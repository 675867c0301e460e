/*
 * Base for handlers that react to a URL from a WebView. Each subclass keeps the Activity it was
 * built with, implements handleUrl, and uses openActivity to start screens from that Activity.
 */
package com.mibevia.app.actions.inter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.webkit.WebView;

public abstract class BaseWebAction {

    public Activity activity;

    public BaseWebAction(@NonNull Activity activity) {
        this.activity = activity;
    }

    public abstract void handleUrl(WebView view,String url);

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent();
        intent.setClass(activity, pClass);
        // A null bundle starts the screen with no extras, and the one-argument overload relies on
        // this.
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        activity.startActivity(intent);
    }

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }
}
