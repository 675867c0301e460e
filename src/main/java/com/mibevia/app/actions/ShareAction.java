/*
 * Reads a URL-encoded JSON share description from the share_info parameter, parses it with Gson
 * into a ShareInfo, and shows the share panel over the WebView.
 */
package com.mibevia.app.actions;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.mibevia.app.actions.inter.BaseWebAction;
import com.mibevia.app.beans.bean.ShareInfo;
import com.mibevia.app.utils.MXShareUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ShareAction extends BaseWebAction {
    public ShareAction(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void handleUrl(WebView view, String url) {
        String shareInfo = "";
        try {
            // Everything after the last "share_info=" is decoded, so it must be the final
            // parameter. If the marker is absent, lastIndexOf gives -1 plus the 11-character
            // marker length, and decoding starts at index 10 of the whole URL.
            shareInfo = URLDecoder.decode(
                    url.substring(url.lastIndexOf("share_info=") + "share_info=".length()), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(shareInfo)) {
            Gson gson = new Gson();
            ShareInfo info = gson.fromJson(shareInfo, ShareInfo.class);
            shareContent(activity, info, view);
        }
    }

    /***
     * 分享
     * */
    private void shareContent(Activity activity, ShareInfo info, WebView webView) {
        // Gson yields null for a JSON "null" body, so this check stops the panel from opening with
        // no content. Title, digest, image and link map straight onto the share content.
        if (info == null) return;
        MXShareUtils.ShareContent content = new MXShareUtils.ShareContent();
        content.title = info.title;
        content.text = info.digest;
        content.imageUrl = info.img;
        content.connectUrl = info.url;
        new MXShareUtils(activity, content).show(webView);
    }
}
