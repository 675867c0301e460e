/*
 * Right title button handler that asks the activity to return its current selection through
 * returnSelected.
 */
package com.mibevia.app.activity;

import com.mibevia.app.base.BaseMXActivity;

final class SelectSpendableCouponsConfirmCallback implements BaseMXActivity.RightClickListener {
    private final SelectSpendableCouponsActivity activity;

    private SelectSpendableCouponsConfirmCallback(SelectSpendableCouponsActivity activity) {
        this.activity = activity;
    }

    public static BaseMXActivity.RightClickListener create(SelectSpendableCouponsActivity activity) {
        return new SelectSpendableCouponsConfirmCallback(activity);
    }

    @Override public void onRightClick() {
        // No selection state lives here; whatever returnSelected reports comes from the activity.
        activity.returnSelected();
    }
}
