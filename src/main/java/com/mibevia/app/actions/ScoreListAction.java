/*
 * Handles a web link by opening the score list at a position chosen by the channel query
 * parameter; a missing or empty channel does nothing.
 */
package com.mibevia.app.actions;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebView;

import com.mibevia.app.actions.inter.BaseWebAction;
import com.mibevia.app.activity.ScoreListActivity;

public class ScoreListAction extends BaseWebAction {

    public ScoreListAction(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void handleUrl(WebView view, String url) {
        String channel = Uri.parse(url).getQueryParameter("channel");
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        // channel counts from 1 and index from 0, so channel 3 opens index 2; only channels 1 to 5
        // open the screen.
        int index = Integer.parseInt(channel.trim()) - 1;
        if (index >= 0 && index <= 4) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", index);
            openActivity(ScoreListActivity.class, bundle);
        }
    }
}
