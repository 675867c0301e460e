/*
 * Stateless RxJava error callback that passes a Throwable to the static
 * DepositWithdrawNextActivity.logError; it holds no activity, so one eagerly built instance serves
 * every caller.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class DepositWithdrawErrorAction implements Action1
{

    private static final DepositWithdrawErrorAction instance = new DepositWithdrawErrorAction();

    private DepositWithdrawErrorAction()
    {
    }

    public static Action1 getInstance()
    {
        return instance;
    }

    @Override
    public void call(Object obj)
    {
        DepositWithdrawNextActivity.logError((Throwable)obj);
    }
}
