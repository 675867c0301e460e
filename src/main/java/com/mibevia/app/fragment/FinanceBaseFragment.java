/*
 * Shows the rule text for the borrowType stored in the arguments. The view is inflated, then
 * unsubscribeAll requests the rule and subscribes on the main thread. showRule renders the answer
 * as HTML into one TextView. Calls made before the view exists do nothing.
 */
package com.mibevia.app.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibevia.R;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.beans.request.GetRuleReq;
import com.mibevia.app.beans.response.GetRuleResp;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

/** First page of the bid detail: the rules of this kind of bid. */
public class FinanceBaseFragment extends BaseMinXinFragment {

    private TextView contentText;

    public static FinanceBaseFragment newInstance(int borrowType, int periods, String depositoryFlag) {
        FinanceBaseFragment fragment = new FinanceBaseFragment();
        Bundle args = new Bundle();
        args.putInt("borrowType", borrowType);
        args.putInt("periods", periods);
        args.putString("depositoryFlag", depositoryFlag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_finance_base, container, false);
        contentText = (TextView) rootView.findViewById(R.id.tv_rule_content);
        // Loads the rule on the first view creation; contentText is already set, so the guard
        // passes.
        unsubscribeAll();
        return rootView;
    }

    /** Loads the rule text again; the tab controller calls it whenever this page is shown. */
    public void unsubscribeAll() {
        // No view yet means nowhere to show the rule, so no request is sent.
        if (contentText == null) {
            return;
        }
        GetRuleReq req = new GetRuleReq();
        req.borrowType = getArguments().getInt("borrowType");
        // Registered through addSubscription so the base fragment holds it. observeOn switches to
        // the main thread because setText must run on the UI thread.
        addSubscription(ApiClient.getService().findBorrowRule(RequestBuilder.build(req, "/app/borrowRule/findBorrowRule.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showRule, FinanceBaseErrorAction.create(this)));
    }

    private void showRule(GetRuleResp resp) {
        // Only the inherited result "1" with non-null content is shown; otherwise the previous
        // text stays. The content is parsed as HTML, so tags become formatting.
        if (resp != null && "1".equals(resp.result) && resp.data != null && resp.data.ruleContent != null) {
            contentText.setText(Html.fromHtml(resp.data.ruleContent));
        }
    }

    void onLoadFailed(Throwable e) {
        showRequestError();
    }
}
