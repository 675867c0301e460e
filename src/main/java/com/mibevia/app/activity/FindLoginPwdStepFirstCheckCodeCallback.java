package com.mibevia.app.activity;

import com.mibevia.app.beans.response.CheckIdenfiyCodeResp;


import rx.functions.Action1;

final class FindLoginPwdStepFirstCheckCodeCallback implements Action1 {

    private final FindLoginPwdStepFirstActivity activity;

    private FindLoginPwdStepFirstCheckCodeCallback(FindLoginPwdStepFirstActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(FindLoginPwdStepFirstActivity activity) {
        return new FindLoginPwdStepFirstCheckCodeCallback(activity);
    }

    @Override
    public void call(Object value) {
        // Items must be CheckIdenfiyCodeResp. A different response type throws ClassCastException
        // here before onCheckCodeResponse sees it.
        activity.onCheckCodeResponse((CheckIdenfiyCodeResp) value);
    }
}
