/*
 * Forwards each unbind failure unchanged to onUnbindError on the bank-card manage activity given
 * to create, which stays referenced for as long as this action lives.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class BankcardUnbindErrorAction implements Action1<Throwable> {
    private final JxBankcardManageActivity activity;

    private BankcardUnbindErrorAction(JxBankcardManageActivity activity) {
        this.activity = activity;
    }

    public static Action1<Throwable> create(JxBankcardManageActivity activity) {
        return new BankcardUnbindErrorAction(activity);
    }

    @Override
    public void call(Throwable err) {
        activity.onUnbindError(err);
    }
}
