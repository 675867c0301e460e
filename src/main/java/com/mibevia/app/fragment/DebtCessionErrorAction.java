/*
 * Adapts an Rx error callback to DebtCessionFragment: the emitted value is cast to Throwable and
 * passed to onLoadError.
 */
package com.mibevia.app.fragment;

import rx.functions.Action1;

final class DebtCessionErrorAction implements Action1 {

    private final DebtCessionFragment fragment;

    private DebtCessionErrorAction(DebtCessionFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(DebtCessionFragment fragment) {
        return new DebtCessionErrorAction(fragment);
    }

    @Override
    public void call(Object o) {
        // Rx delivers only Throwable on the error path, so this cast holds.
        this.fragment.onLoadError((Throwable) o);
    }
}
