/*
 * Web action that accepts a link and does nothing with either the view or the URL.
 */
package com.mibevia.app.actions;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.mibevia.app.actions.inter.BaseWebAction;

public class NoopWebAction extends BaseWebAction {

    public NoopWebAction(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void handleUrl(WebView view, String url) {
    }
}
