package com.mibevia.deposit.activity;

import android.view.View;

/**
 * Click listener that forwards to InvestDepositActivity.onExchangeSubmit. It holds the activity for
 * as long as the view keeps it.
 */
final class InvestDepositClickAction implements View.OnClickListener {
    private final InvestDepositActivity activity;

    private InvestDepositClickAction(InvestDepositActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(InvestDepositActivity activity) {
        return new InvestDepositClickAction(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onExchangeSubmit(view);
    }
}
