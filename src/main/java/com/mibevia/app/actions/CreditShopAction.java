/*
 * Opens the shared credit shop screen with "from" set to "1" and the shop title as extras. The URL
 * and WebView are not read.
 */
package com.mibevia.app.actions;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.mibevia.app.actions.inter.BaseWebAction;
import com.mibevia.app.activity.SmallCreditBigShopActivity;

/**
 * Description :小积分大商城
 */

public class CreditShopAction extends BaseWebAction {

    public CreditShopAction(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void handleUrl(WebView view, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("from","1");
        bundle.putString("title","小积分 大商城");
        openActivity(SmallCreditBigShopActivity.class,bundle);
    }
}
