/*
 * Routes each Throwable unchanged to handleLoadError on the bank-card manage activity passed to
 * create; this action adds no checks, logging or retry of its own.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class BankcardErrorAction implements Action1<Throwable> {
    private final JxBankcardManageActivity activity;

    private BankcardErrorAction(JxBankcardManageActivity activity) {
        this.activity = activity;
    }

    public static Action1<Throwable> create(JxBankcardManageActivity activity) {
        return new BankcardErrorAction(activity);
    }

    @Override
    public void call(Throwable err) {
        activity.handleLoadError(err);
    }
}
