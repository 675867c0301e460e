/*
 * Carries the settings response from the first compliance request into the handler of the second.
 * create captures that response, and call passes it to onScoreLoaded together with the score
 * response cast from the emitted object, so the dialog can later read the questionnaire URL.
 */
package com.mibevia.reactive.net;

import com.mibevia.app.beans.response.SettingH5UrlResp;
import com.mibevia.reactive.beans.response.FindUserComplianceScoreResp;

import rx.functions.Action1;

final class ScoreResultAction implements Action1 {
    private final ComplianceChecker owner;
    private final SettingH5UrlResp settingsResp;

    private ScoreResultAction(ComplianceChecker owner, SettingH5UrlResp settingsResp) {
        this.owner = owner;
        this.settingsResp = settingsResp;
    }

    public static Action1 create(ComplianceChecker owner, SettingH5UrlResp settingsResp) {
        return new ScoreResultAction(owner, settingsResp);
    }

    @Override
    public void call(Object x) {
        owner.onScoreLoaded(settingsResp, (FindUserComplianceScoreResp) x);
    }
}
