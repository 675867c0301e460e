/*
 * Routes RxJava error notifications to the activity's handleAccountError, casting each one to
 * Throwable.
 */
package com.mibevia.app.activity;

import rx.functions.Action1;

final class PwdSettingErrorAction implements Action1 {
    private final PwdSettingActivity activity;

    /**
     * Private, so instances are only made through create.
     */
    private PwdSettingErrorAction(PwdSettingActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PwdSettingActivity activity) {
        return new PwdSettingErrorAction(activity);
    }

    @Override public void call(Object error) {
        activity.handleAccountError((java.lang.Throwable) error);
    }
}
