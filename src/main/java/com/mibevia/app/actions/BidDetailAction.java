/*
 * Handles a web link by opening the bid detail screen with the bid_id query parameter passed as an
 * int under borrowId; a missing or empty id does nothing.
 */
package com.mibevia.app.actions;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebView;

import com.mibevia.app.actions.inter.BaseWebAction;
import com.mibevia.app.activity.BidDetailActivity;

public class BidDetailAction extends BaseWebAction {

    public BidDetailAction(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void handleUrl(WebView view, String url) {
        String id = Uri.parse(url).getQueryParameter("bid_id");
        if (!TextUtils.isEmpty(id)) {
            Bundle bundle = new Bundle();
            // The id is trimmed before parsing, so a value of " 42" opens borrow 42.
            bundle.putInt("borrowId", Integer.parseInt(id.trim()));
            openActivity(BidDetailActivity.class, bundle);
        }
    }
}
