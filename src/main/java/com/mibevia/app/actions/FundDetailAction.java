/*
 * Handles a web link by opening the fund detail screen with the fundid query value as fnFundId and
 * type set to 1. Without a fundid it shows a toast and opens nothing.
 */
package com.mibevia.app.actions;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebView;

import com.mibevia.app.actions.inter.BaseWebAction;
import com.mibevia.app.activity.FundDetailActivity;
import com.mibevia.app.base.LoadingHelper;

public class FundDetailAction extends BaseWebAction {

    public FundDetailAction(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void handleUrl(WebView view, String url) {
        String fundId = Uri.parse(url).getQueryParameter("fundid");
        // An empty parameter is treated the same as a missing one.
        if (TextUtils.isEmpty(fundId)) {
            LoadingHelper.showToast(activity, "后台没有配置基金id");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("fnFundId", fundId);
        bundle.putInt("type", 1);
        openActivity(FundDetailActivity.class, bundle);
    }
}
