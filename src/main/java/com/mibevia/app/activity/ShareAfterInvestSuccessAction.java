/*
 * Success callback that casts each emitted value to GetInvestBonusResp and passes it to the
 * activity's showBonusScore.
 */
package com.mibevia.app.activity;

import com.mibevia.app.beans.response.GetInvestBonusResp;

import rx.functions.Action1;

final class ShareAfterInvestSuccessAction implements Action1 {
    private final ShareAfterInvestActivity activity;

    private ShareAfterInvestSuccessAction(ShareAfterInvestActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ShareAfterInvestActivity activity) {
        return new ShareAfterInvestSuccessAction(activity);
    }

    @Override public void call(Object response) {
        // Unlike ShareAfterInvestErrorAction, holds no BonusEndpoint; only the response reaches
        // the activity.
        activity.showBonusScore((GetInvestBonusResp) response);
    }
}
