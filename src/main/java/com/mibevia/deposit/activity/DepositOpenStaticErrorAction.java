/*
 * Keeps one shared instance and forwards each Throwable to the static onBankImageError on
 * DepositOpenUpActivity, so this action holds no activity reference.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class DepositOpenStaticErrorAction implements Action1<Throwable> {
    private static final DepositOpenStaticErrorAction instance = new DepositOpenStaticErrorAction();

    private DepositOpenStaticErrorAction() {
    }

    public static Action1<Throwable> getInstance() {
        return instance;
    }

    @Override
    public void call(Throwable err) {
        DepositOpenUpActivity.onBankImageError(err);
    }
}
