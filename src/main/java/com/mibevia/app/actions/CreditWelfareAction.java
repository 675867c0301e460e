/*
 * Opens the same screen as CreditShopAction but with "from" set to "0" and the welfare title, so
 * the two entry points differ only in these two extras. The URL is ignored.
 */
package com.mibevia.app.actions;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.mibevia.app.actions.inter.BaseWebAction;
import com.mibevia.app.activity.SmallCreditBigShopActivity;

/**
 * @Description : 小积分大福利
 */

public class CreditWelfareAction  extends BaseWebAction {

    public CreditWelfareAction(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void handleUrl(WebView view, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("from","0");
        bundle.putString("title","小积分 大福利");
        openActivity(SmallCreditBigShopActivity.class,bundle);
    }
}
