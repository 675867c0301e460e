/*
 * Routes each Throwable unchanged to onBindCardError on the bind-card activity given to create;
 * that activity stays referenced for as long as this action lives.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class BoundCardLoadErrorAction implements Action1<Throwable> {
    private final JxBoundCardActivity activity;

    private BoundCardLoadErrorAction(JxBoundCardActivity activity) {
        this.activity = activity;
    }

    public static Action1<Throwable> create(JxBoundCardActivity activity) {
        return new BoundCardLoadErrorAction(activity);
    }

    @Override
    public void call(Throwable err) {
        activity.onBindCardError(err);
    }
}
