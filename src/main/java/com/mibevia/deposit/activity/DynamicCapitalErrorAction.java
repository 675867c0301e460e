package com.mibevia.deposit.activity;

import rx.functions.Action1;

/**
 * Load errors go to onRequestError on the captured activity, which stays referenced while this action
 * lives.
 */
final class DynamicCapitalErrorAction implements Action1<Throwable> {
    private final JxDynamicCapitalActivity activity;

    private DynamicCapitalErrorAction(JxDynamicCapitalActivity activity) {
        this.activity = activity;
    }

    public static Action1<Throwable> create(JxDynamicCapitalActivity activity) {
        return new DynamicCapitalErrorAction(activity);
    }

    @Override
    public void call(Throwable err) {
        activity.onRequestError(err);
    }
}
