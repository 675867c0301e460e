/*
 * Stateless Action1 that casts each emitted value to Throwable and passes it to the static
 * MxdHomeAPageFragment.ignoreError.
 */
package com.mibevia.app.fragment;

import rx.functions.Action1;

final class MxdHomeErrorAction implements Action1 {

    /**
     * Keeps no fragment reference, so one instance is shared.
     */
    private static final MxdHomeErrorAction instance = new MxdHomeErrorAction();

    private MxdHomeErrorAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        MxdHomeAPageFragment.ignoreError((Throwable) o);
    }
}
