/*
 * RxJava action that passes each emitted CharSequence to
 * WithdrawInputTradePasswordActivity.updateClearIcon.
 */
package com.mibevia.app.activity;


import rx.functions.Action1;

final class WithdrawInputTradePasswordTextCallback implements Action1 {

    private final WithdrawInputTradePasswordActivity activity;

    private WithdrawInputTradePasswordTextCallback(WithdrawInputTradePasswordActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(WithdrawInputTradePasswordActivity activity) {
        return new WithdrawInputTradePasswordTextCallback(activity);
    }

    @Override
    public void call(Object value) {
        // String, StringBuilder and any other CharSequence pass this cast; anything else throws
        // ClassCastException, and null passes through.
        activity.updateClearIcon((CharSequence) value);
    }
}
