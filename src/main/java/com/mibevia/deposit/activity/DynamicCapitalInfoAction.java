package com.mibevia.deposit.activity;

import com.mibevia.deposit.beans.response.FindDynamicCapitalResp;

import rx.functions.Action1;

/**
 * Gives each dynamic-capital response to onPageLoaded on the activity given to create, which this
 * action keeps referenced.
 */
final class DynamicCapitalInfoAction implements Action1<FindDynamicCapitalResp> {
    private final JxDynamicCapitalActivity activity;

    private DynamicCapitalInfoAction(JxDynamicCapitalActivity activity) {
        this.activity = activity;
    }

    public static Action1<FindDynamicCapitalResp> create(JxDynamicCapitalActivity activity) {
        return new DynamicCapitalInfoAction(activity);
    }

    @Override
    public void call(FindDynamicCapitalResp result) {
        activity.onPageLoaded(result);
    }
}
