/*
 * Supplies a title-bar item with a help icon and no title. A tap fetches the loan configuration
 * and opens the help page URL it contains in the in-app web view.
 */
package com.mibevia.app.actions;

import android.content.Intent;
import android.view.View;

import com.mibevia.R;
import com.mibevia.app.activity.WebViewActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.view.TitleBar;
import com.mibevia.consume.api.LoanApi;
import com.mibevia.consume.beans.bean.WebViewData;
import com.mibevia.consume.beans.response.GetBorrowConfigResp;
import com.app.mobile.base.http.callback.JsonResponseCallback;

import cz.msebera.android.httpclient.Header;

/**
 * Description ： 帮助页TitleBar
 */

public class HelpPageAction implements TitleBar.ActionItem {

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ask;
    }

    @Override
    public void onClick(View v) {
        requestHelpPage();
    }

    private void requestHelpPage() {
        LoanApi.getInstance().getLoanConfig(null, new JsonResponseCallback<GetBorrowConfigResp>(GetBorrowConfigResp.class) {
            @Override
            public void onSuccess(int i, Header[] headers, GetBorrowConfigResp resp) {
                LoadingHelper.dismissLoading();
                // Success needs result "1" (any letter case) and non-null data. Otherwise the
                // reply is dropped with no message.
                final boolean isSuccess = "1".equalsIgnoreCase(resp.result);
                if (isSuccess && resp.data != null) {
                    Intent intent = new Intent(MinxinApplication.getInstance2()
                            .getBaseContext(), WebViewActivity.class);
                    intent.putExtra("data",new WebViewData(resp.data.helpPageH5Url));
                    // The intent is started from the application context rather than an Activity,
                    // and Android requires FLAG_ACTIVITY_NEW_TASK to launch from such a context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MinxinApplication.getInstance2().getApplicationContext().startActivity(intent);

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                LoadingHelper.dismissLoading();
                // Failures show the generic network error using the application context.
                LoadingHelper.showNetworkError(MinxinApplication.getInstance2().getApplicationContext());
            }
        });
    }

}
