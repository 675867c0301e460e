/*
 * Stateless RxJava error callback that passes a Throwable to the static
 * DepositOpenUpActivity.onCountdownError; it holds no activity, so one eagerly built instance
 * serves every caller.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class DepositOpenUpErrorHandler implements Action1
{

    private static final DepositOpenUpErrorHandler instance = new DepositOpenUpErrorHandler();

    private DepositOpenUpErrorHandler()
    {
    }

    public static Action1 getInstance()
    {
        return instance;
    }

    @Override
    public void call(Object obj)
    {
        DepositOpenUpActivity.onCountdownError((Throwable)obj);
    }
}
