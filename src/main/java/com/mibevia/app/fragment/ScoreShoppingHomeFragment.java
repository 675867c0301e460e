/*
 * Shows the points shop inside the web view inherited from WebviewFragment. After the base
 * initViews runs, loadShopUrl asks the server for the home link of type "2". It stores the first
 * returned address in the inherited url field and passes it to handleUrl to load. Neither
 * constructor does anything beyond the base class.
 */
package com.mibevia.app.fragment;

import android.annotation.SuppressLint;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.mibevia.app.activity.MainActivity;
import com.mibevia.app.beans.request.AdvancedReq;
import com.mibevia.app.beans.response.AdvancedResp;
import com.mibevia.app.net.ApiClient;

import cz.msebera.android.httpclient.Header;

/** The points-shop tab of the main screen: the shop's H5 home page, whose links open the shop screens. */
@SuppressLint("ValidFragment")
public class ScoreShoppingHomeFragment extends WebviewFragment {

    public ScoreShoppingHomeFragment() {
    }

    /**
     * The activity argument is neither stored nor used. The ValidFragment suppression permits this
     * extra constructor.
     */
    public ScoreShoppingHomeFragment(MainActivity activity) {
    }

    @Override
    public void initViews() {
        super.initViews();
        // The shop request starts only after the base view setup has run.
        loadShopUrl();
    }

    /** The shop's address is the home link of type "2". */
    private void loadShopUrl() {
        AdvancedReq req = new AdvancedReq();
        req.type = "2";
        req.userId = app.getLoginUserId();
        ApiClient.getInstance().findPageHomeLink(req, new JsonResponseCallback<AdvancedResp>(AdvancedResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, AdvancedResp resp) {
                if (resp != null && "1".equals(resp.result) && resp.data != null && !resp.data.isEmpty()) {
                    // Only the first link is used. An empty list or a result other than "1" leaves
                    // the page unloaded with no message, while a network failure shows the
                    // standard request error.
                    url = resp.data.get(0);
                    handleUrl(webView, url);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                showRequestError();
            }
        });
    }
}
