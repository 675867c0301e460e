/*
 * Adapts an RxJava single-argument callback into a call on the DepositOpenUpActivity it was
 * created with, passing each emitted value to handleVerifyResult as a CheckIdenfiyCodeResp.
 */
package com.mibevia.deposit.activity;

import com.mibevia.app.beans.response.CheckIdenfiyCodeResp;

import rx.functions.Action1;

final class DepositOpenUpCheckCodeResultAction implements Action1
{

    private final DepositOpenUpActivity activity;

    private DepositOpenUpCheckCodeResultAction(DepositOpenUpActivity depositopenupactivity)
    {
        activity = depositopenupactivity;
    }

    public static Action1 create(DepositOpenUpActivity depositopenupactivity)
    {
        return new DepositOpenUpCheckCodeResultAction(depositopenupactivity);
    }

    @Override
    public void call(Object obj)
    {
        // A value of any other type throws ClassCastException here, before the activity is
        // reached.
        activity.handleVerifyResult((CheckIdenfiyCodeResp)obj);
    }
}
