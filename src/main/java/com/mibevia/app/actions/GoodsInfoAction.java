/*
 * Pulls a product id out of the URL's '&'-separated parameters and opens the goods detail screen
 * with it under the extra key "eventId".
 */
package com.mibevia.app.actions;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.mibevia.app.actions.inter.BaseWebAction;
import com.mibevia.app.activity.GoodsInfoActivity;

/**
 * Description :活动
 */

public class GoodsInfoAction extends BaseWebAction {

    public GoodsInfoAction(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void handleUrl(WebView view, String url) {
        String[] splits = url.split("&");
        String eventId = null;
        for (int i = 0; i < splits.length; i++) {
            // Any part containing "product_id" matches, and a later match overwrites an earlier
            // one. For example, "x?product_id=42&a=1" gives "42", and with no match no screen
            // opens.
            if (splits[i].contains("product_id")) {
                eventId = splits[i].split("=")[1];
            }
        }
        if (eventId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("eventId", eventId);
            openActivity(GoodsInfoActivity.class, bundle);
        }
    }
}
