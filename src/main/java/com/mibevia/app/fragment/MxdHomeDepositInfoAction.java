/*
 * Adapts an Rx success callback to MxdHomeAPageFragment: each emitted value is cast to
 * DepositAccountInfoResp and handed to handleAccountInfo.
 */
package com.mibevia.app.fragment;

import com.mibevia.deposit.beans.response.DepositAccountInfoResp;

import rx.functions.Action1;

final class MxdHomeDepositInfoAction implements Action1 {

    private final MxdHomeAPageFragment fragment;

    private MxdHomeDepositInfoAction(MxdHomeAPageFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(MxdHomeAPageFragment fragment) {
        return new MxdHomeDepositInfoAction(fragment);
    }

    @Override
    public void call(Object o) {
        // Any emission of another type throws ClassCastException here.
        this.fragment.handleAccountInfo((DepositAccountInfoResp) o);
    }
}
