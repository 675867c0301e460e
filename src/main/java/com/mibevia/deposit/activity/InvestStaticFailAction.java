/*
 * Shares one instance, built at class load, and hands each Throwable to the static onIgnoredError
 * on InvestDepositActivity, holding no activity reference.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class InvestStaticFailAction implements Action1<Throwable> {
    private static final InvestStaticFailAction instance = new InvestStaticFailAction();

    private InvestStaticFailAction() {
    }

    public static Action1<Throwable> getInstance() {
        return instance;
    }

    @Override
    public void call(Throwable err) {
        InvestDepositActivity.onIgnoredError(err);
    }
}
