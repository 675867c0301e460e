/*
 * Click listener that forwards the clicked view to onBackClick on the
 * DepositRechargeWebkitActivity it was created with, so the activity's method can be set on a view
 * without an inline listener.
 */
package com.mibevia.deposit.activity;

import android.view.View;

final class DepositRechargeWebkitClickAction implements View.OnClickListener
{

    private final DepositRechargeWebkitActivity activity;

    private DepositRechargeWebkitClickAction(DepositRechargeWebkitActivity depositrechargewebkitactivity)
    {
        activity = depositrechargewebkitactivity;
    }

    public static View.OnClickListener create(DepositRechargeWebkitActivity depositrechargewebkitactivity)
    {
        return new DepositRechargeWebkitClickAction(depositrechargewebkitactivity);
    }

    @Override
    public void onClick(View view)
    {
        activity.onBackClick(view);
    }
}
