/*
 * Success handler for the settings request in ComplianceChecker.check: call casts the emitted
 * object to SettingH5UrlResp and hands it to onSettingsLoaded, which chooses the next step.
 */
package com.mibevia.reactive.net;

import com.mibevia.app.beans.response.SettingH5UrlResp;

import rx.functions.Action1;

final class SettingsResultAction implements Action1 {
    private final ComplianceChecker owner;
    private SettingsResultAction(ComplianceChecker owner) { this.owner = owner; }

    public static Action1 create(ComplianceChecker owner) {
        return new SettingsResultAction(owner);
    }

    @Override
    public void call(Object x) {
        owner.onSettingsLoaded((SettingH5UrlResp) x);
    }
}
