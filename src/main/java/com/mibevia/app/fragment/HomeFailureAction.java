/*
 * Rx error callback built per fragment through create. Its call casts the item to Throwable and
 * passes it to the static MxdHomeAPageFragment.markNoticeFailed.
 */
package com.mibevia.app.fragment;

import rx.functions.Action1;

final class HomeFailureAction implements Action1 {
    private final MxdHomeAPageFragment fragment;

    private HomeFailureAction(MxdHomeAPageFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(MxdHomeAPageFragment fragment) {
        return new HomeFailureAction(fragment);
    }

    @Override
    public void call(Object o) {
        MxdHomeAPageFragment.markNoticeFailed((Throwable) o);
    }
}
