/*
 * Rx function that turns each CharSequence into a Boolean by asking onCodeTextChanged on the
 * DepositSDKRechargeFragment captured by create.
 */
package com.mibevia.deposit.fragment;

import rx.functions.Func1;

/**
 * A Rx function
 */
final class DepositSdkRechargeTextFunc implements Func1<CharSequence, Boolean> {

    private final DepositSDKRechargeFragment fragment;

    private DepositSdkRechargeTextFunc(DepositSDKRechargeFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1<CharSequence, Boolean> create(DepositSDKRechargeFragment fragment) {
        return new DepositSdkRechargeTextFunc(fragment);
    }

    @Override
    public Boolean call(CharSequence chars) {
        // The result is cast to Boolean, so a result of any other type would throw
        // ClassCastException here.
        return (Boolean) fragment.onCodeTextChanged(chars);
    }

}
