/*
 * Holds one shared instance, built at class load, and sends each Throwable to the static
 * onBankImageError on JxBoundCardActivity, so no activity reference is kept.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class BoundCardStaticErrorAction implements Action1<Throwable> {
    private static final BoundCardStaticErrorAction instance = new BoundCardStaticErrorAction();

    private BoundCardStaticErrorAction() {
    }

    public static Action1<Throwable> getInstance() {
        return instance;
    }

    @Override
    public void call(Throwable err) {
        JxBoundCardActivity.onBankImageError(err);
    }
}
