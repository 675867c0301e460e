/*
 * Lets an RxJava error callback hand its Throwable to onQueryAccountError on the
 * DepositOpenUpActivity it was created with; create makes a new wrapper for each call.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class DepositOpenUpLoadErrorAction implements Action1
{

    private final DepositOpenUpActivity activity;

    private DepositOpenUpLoadErrorAction(DepositOpenUpActivity depositopenupactivity)
    {
        activity = depositopenupactivity;
    }

    public static Action1 create(DepositOpenUpActivity depositopenupactivity)
    {
        return new DepositOpenUpLoadErrorAction(depositopenupactivity);
    }

    @Override
    public void call(Object obj)
    {
        // The cast assumes the emitted value is a Throwable, as an onError callback provides.
        activity.onQueryAccountError((Throwable)obj);
    }
}
