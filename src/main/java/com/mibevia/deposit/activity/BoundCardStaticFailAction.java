/*
 * One shared instance, built at class load, forwards each Throwable to the static
 * onCountdownError; with no activity field, it cannot keep an activity alive.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class BoundCardStaticFailAction implements Action1<Throwable> {
    private static final BoundCardStaticFailAction instance = new BoundCardStaticFailAction();

    private BoundCardStaticFailAction() {
    }

    public static Action1<Throwable> getInstance() {
        return instance;
    }

    @Override
    public void call(Throwable err) {
        JxBoundCardActivity.onCountdownError(err);
    }
}
