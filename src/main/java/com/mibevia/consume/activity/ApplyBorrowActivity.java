/*
 * Hosts the borrow-application screen. On load it asks the server for the borrower's previously
 * filled-in information, keeps the response when it succeeds, and then shows the increase-info
 * fragment whether or not the request worked. The fragment receives the activity's intent extras.
 * Any call to switchFragment with an index other than 1 closes the activity, optionally after
 * showing a message.
 */
package com.mibevia.consume.activity;

import android.os.Bundle;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.consume.api.LoanApi;
import com.mibevia.consume.beans.request.EstimatedReq;
import com.mibevia.consume.beans.response.GetInfoFilledInResp;
import com.mibevia.consume.fragment.ApplyBorrowIncreaseInfofragment;

import cz.msebera.android.httpclient.Header;

public class ApplyBorrowActivity extends BaseMXActivity {
    /**
     * Holds the server response only when result is "1" and data is present; otherwise it stays
     * null.
     */
    public GetInfoFilledInResp filledInResp;
    public String creditCardDeadline;
    public String workInfoDeadline;
    public String borrowerInfoId;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_apply_borrow;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("申请借款");
    }

    @Override
    public void loadData() {
        LoadingHelper.show(context);
        LoanApi.getInstance().getBorrowerInfo(new EstimatedReq(), new JsonResponseCallback<GetInfoFilledInResp>(GetInfoFilledInResp.class) {
            @Override
            public void onSuccess(int i, Header[] headers, GetInfoFilledInResp resp) {
                LoadingHelper.dismiss();
                if ("1".equals(resp.result) && resp.data != null) {
                    filledInResp = resp;
                }
                // The fragment is shown even when the result is not "1", so it must cope with
                // filledInResp being null.
                switchFragment(1);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
                switchFragment(1);
            }
        });
    }

    /**
     * Only index 1 shows the fragment; any other index closes the activity, first showing the
     * "markWords" string of the first extras bundle if one is given.
     */
    public void switchFragment(int index, Bundle... extras) {
        if (index != 1) {
            if (extras.length > 0 && extras[0].getString("markWords") != null) {
                showLongToast(extras[0].getString("markWords"));
            }
            finish();
            return;
        }
        ApplyBorrowIncreaseInfofragment fragment = new ApplyBorrowIncreaseInfofragment();
        // Passes the intent extras on unchanged, or an empty bundle when there are none.
        fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
        // The callback can arrive after the activity's state has been saved, which would make a
        // plain commit throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_apply_borrow, fragment).commitAllowingStateLoss();
    }
}
