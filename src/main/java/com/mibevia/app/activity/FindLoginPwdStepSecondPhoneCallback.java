package com.mibevia.app.activity;

import com.mibevia.app.beans.response.GetPhoneNumResp;


import rx.functions.Action1;

final class FindLoginPwdStepSecondPhoneCallback implements Action1 {

    private final FindLoginPwdStepSecondActivity activity;

    private FindLoginPwdStepSecondPhoneCallback(FindLoginPwdStepSecondActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(FindLoginPwdStepSecondActivity activity) {
        return new FindLoginPwdStepSecondPhoneCallback(activity);
    }

    @Override
    public void call(Object value) {
        // The stream must emit GetPhoneNumResp. Any other item type throws ClassCastException
        // before onLoadUserResponse is called.
        activity.onLoadUserResponse((GetPhoneNumResp) value);
    }
}
