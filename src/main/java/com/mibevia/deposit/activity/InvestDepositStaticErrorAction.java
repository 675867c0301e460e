/*
 * A single shared instance forwards each Throwable to the static printError on
 * InvestDepositActivity; it holds no activity, so one object serves every caller of getInstance.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class InvestDepositStaticErrorAction implements Action1<Throwable> {
    private static final InvestDepositStaticErrorAction instance = new InvestDepositStaticErrorAction();

    private InvestDepositStaticErrorAction() {
    }

    public static Action1<Throwable> getInstance() {
        return instance;
    }

    @Override
    public void call(Throwable err) {
        InvestDepositActivity.printError(err);
    }
}
