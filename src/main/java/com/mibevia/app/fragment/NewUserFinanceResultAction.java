/*
 * Rx success callback bound to one new-user finance fragment. It casts each emitted item to
 * FinanceResp and delivers it to onListLoaded on that fragment.
 */
package com.mibevia.app.fragment;

import com.mibevia.app.beans.response.FinanceResp;

import rx.functions.Action1;

final class NewUserFinanceResultAction implements Action1 {
    private final NewUserFinanceFragment fragment;

    private NewUserFinanceResultAction(NewUserFinanceFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(NewUserFinanceFragment fragment) {
        return new NewUserFinanceResultAction(fragment);
    }

    @Override
    public void call(Object o) {
        this.fragment.onListLoaded((FinanceResp) o);
    }
}
