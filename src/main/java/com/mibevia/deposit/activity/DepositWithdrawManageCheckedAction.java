/*
 * Radio group listener that forwards each checked-change event, meaning the group and the id of
 * the newly checked button, unchanged to onTabChecked on the DepositWithdrawManageActivity it was
 * created with.
 */
package com.mibevia.deposit.activity;

import android.widget.RadioGroup;

final class DepositWithdrawManageCheckedAction
    implements android.widget.RadioGroup.OnCheckedChangeListener
{

    private final DepositWithdrawManageActivity activity;

    private DepositWithdrawManageCheckedAction(DepositWithdrawManageActivity depositwithdrawmanageactivity)
    {
        activity = depositwithdrawmanageactivity;
    }

    public static android.widget.RadioGroup.OnCheckedChangeListener create(DepositWithdrawManageActivity depositwithdrawmanageactivity)
    {
        return new DepositWithdrawManageCheckedAction(depositwithdrawmanageactivity);
    }

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int i)
    {
        // The id is whatever RadioGroup reports; Android passes -1 when the selection is cleared,
        // and this code forwards it as is.
        activity.onTabChecked(radiogroup, i);
    }
}
