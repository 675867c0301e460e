/*
 * RxJava success callback for the settings screen: each value is cast to
 * FindUserComplianceScoreResp and passed to showComplianceScore.
 */
package com.mibevia.app.activity;

import com.mibevia.reactive.beans.response.FindUserComplianceScoreResp;

import rx.functions.Action1;

final class SettingComplianceScoreAction implements Action1 {
    /**
     * The activity to update, fixed at creation through create.
     */
    private final SettingActivity activity;

    private SettingComplianceScoreAction(SettingActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(SettingActivity activity) {
        return new SettingComplianceScoreAction(activity);
    }

    @Override public void call(Object response) {
        activity.showComplianceScore((FindUserComplianceScoreResp) response);
    }
}
