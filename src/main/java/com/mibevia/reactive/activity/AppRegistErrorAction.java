/*
 * Adapts an RxJava error callback to the registration password screen: each emitted item is cast
 * to Throwable and passed to that activity's network-error handler.
 */
package com.mibevia.reactive.activity;

import rx.functions.Action1;

final class AppRegistErrorAction implements Action1 {
    private final AppRegistSetPwdActivity activity;

    private AppRegistErrorAction(AppRegistSetPwdActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(AppRegistSetPwdActivity activity) {
        return new AppRegistErrorAction(activity);
    }

    @Override
    public void call(Object throwable) {
        this.activity.handleNetworkError((Throwable) throwable);
    }
}
