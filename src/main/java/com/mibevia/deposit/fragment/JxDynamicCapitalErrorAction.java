/*
 * Rx error callback that forwards each Throwable to handleLoadError on the
 * JxDynamicCapitalFragment captured by create.
 */
package com.mibevia.deposit.fragment;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class JxDynamicCapitalErrorAction implements Action1<Throwable> {

    private final JxDynamicCapitalFragment fragment;

    private JxDynamicCapitalErrorAction(JxDynamicCapitalFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a new action on each call, bound to the given fragment.
     */
    public static Action1<Throwable> create(JxDynamicCapitalFragment fragment) {
        return new JxDynamicCapitalErrorAction(fragment);
    }

    @Override
    public void call(Throwable err) {
        fragment.handleLoadError(err);
    }

}
