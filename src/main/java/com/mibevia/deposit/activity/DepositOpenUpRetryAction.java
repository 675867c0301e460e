/*
 * A zero-argument RxJava action, such as a completion or termination hook, that calls
 * resetVerifyCodeButton on the DepositOpenUpActivity it was created with.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action0;

final class DepositOpenUpRetryAction implements Action0
{

    private final DepositOpenUpActivity activity;

    private DepositOpenUpRetryAction(DepositOpenUpActivity depositopenupactivity)
    {
        activity = depositopenupactivity;
    }

    public static Action0 create(DepositOpenUpActivity depositopenupactivity)
    {
        return new DepositOpenUpRetryAction(depositopenupactivity);
    }

    @Override
    public void call()
    {
        activity.resetVerifyCodeButton();
    }
}
