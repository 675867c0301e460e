/*
 * Rx callback that casts each emitted item to DepositNoticeResp and passes it to the home page
 * fragment's handleHomeNotice. Instances come only from create.
 */
package com.mibevia.app.fragment;

import com.mibevia.deposit.beans.response.DepositNoticeResp;

import rx.functions.Action1;

final class DepositNoticeAction implements Action1 {
    private final MxdHomeAPageFragment fragment;

    private DepositNoticeAction(MxdHomeAPageFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(MxdHomeAPageFragment fragment) {
        return new DepositNoticeAction(fragment);
    }

    @Override
    public void call(Object o) {
        // An item of another type throws ClassCastException here.
        this.fragment.handleHomeNotice((DepositNoticeResp) o);
    }
}
