/*
 * RxJava action that calls WithdrawInputTradePasswordActivity.handleOkClick for each emitted item,
 * cast to Void.
 */
package com.mibevia.app.activity;


import rx.functions.Action1;

final class WithdrawInputTradePasswordVoidCallback implements Action1 {

    private final WithdrawInputTradePasswordActivity activity;

    private WithdrawInputTradePasswordVoidCallback(WithdrawInputTradePasswordActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(WithdrawInputTradePasswordActivity activity) {
        return new WithdrawInputTradePasswordVoidCallback(activity);
    }

    @Override
    public void call(Object value) {
        // Ordinary code cannot create a Void instance, so in practice the item is null; a non-null
        // item throws ClassCastException.
        activity.handleOkClick((Void) value);
    }
}
