/*
 * Handles a web link by switching the invest tab to the value of the Invest_list_id query
 * parameter.
 */
package com.mibevia.app.actions;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebView;

import com.mibevia.app.actions.inter.BaseWebAction;
import com.mibevia.app.utils.TabSwitchUtils;

public class InvestTabAction extends BaseWebAction {

    public InvestTabAction(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void handleUrl(WebView view, String url) {
        String tab = Uri.parse(url).getQueryParameter("Invest_list_id");
        // Uses 2 when the parameter is missing or empty; otherwise the value is trimmed and
        // parsed.
        TabSwitchUtils.switchInvestTab(TextUtils.isEmpty(tab) ? 2 : Integer.parseInt(tab.trim()));
    }
}
