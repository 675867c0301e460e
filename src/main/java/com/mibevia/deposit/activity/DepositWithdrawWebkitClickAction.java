/*
 * Click listener that forwards the clicked view to onBackClicked on the
 * DepositWithdrawWebkitActivity it was created with, so the activity's method can be set on a view
 * without an inline listener.
 */
package com.mibevia.deposit.activity;

import android.view.View;

final class DepositWithdrawWebkitClickAction implements View.OnClickListener
{

    private final DepositWithdrawWebkitActivity activity;

    private DepositWithdrawWebkitClickAction(DepositWithdrawWebkitActivity depositwithdrawwebkitactivity)
    {
        activity = depositwithdrawwebkitactivity;
    }

    public static View.OnClickListener create(DepositWithdrawWebkitActivity depositwithdrawwebkitactivity)
    {
        return new DepositWithdrawWebkitClickAction(depositwithdrawwebkitactivity);
    }

    @Override
    public void onClick(View view)
    {
        activity.onBackClicked(view);
    }
}
