/*
 * Stateless error callback shared through one static instance; each error is cast to Throwable and
 * passed to the static SettingActivity.ignoreError, so no activity is held.
 */
package com.mibevia.app.activity;

import rx.functions.Action1;

final class SettingErrorAction implements Action1 {
    private static final SettingErrorAction instance = new SettingErrorAction();

    private SettingErrorAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override public void call(Object error) {
        SettingActivity.ignoreError((Throwable) error);
    }
}
