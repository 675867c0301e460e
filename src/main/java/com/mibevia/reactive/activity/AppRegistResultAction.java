/*
 * Wraps the registration password screen as an RxJava result callback: create gives a fresh
 * instance, and call casts each emitted item to AppRegistResp before handing it to the activity.
 */
package com.mibevia.reactive.activity;

import com.mibevia.reactive.beans.response.AppRegistResp;

import rx.functions.Action1;

final class AppRegistResultAction implements Action1 {
    private final AppRegistSetPwdActivity activity;

    private AppRegistResultAction(AppRegistSetPwdActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(AppRegistSetPwdActivity activity) {
        return new AppRegistResultAction(activity);
    }

    @Override
    public void call(Object resp) {
        this.activity.handleRegisterResponse((AppRegistResp) resp);
    }
}
