/*
 * Stateless Rx error callback shared through one static instance: it casts the item to Throwable
 * and hands it to MxdHomeAPageFragment.ignoreError.
 */
package com.mibevia.app.fragment;

import rx.functions.Action1;

final class HomeErrorAction implements Action1 {
    private static final HomeErrorAction instance = new HomeErrorAction();

    private HomeErrorAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        MxdHomeAPageFragment.ignoreError((Throwable) o);
    }
}
