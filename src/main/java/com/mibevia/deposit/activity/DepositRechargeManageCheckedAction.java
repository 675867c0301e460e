/*
 * Radio group listener that forwards each checked-change event, meaning the group and the id of
 * the newly checked button, unchanged to onTabChanged on the DepositRechargeManageActivity it was
 * created with.
 */
package com.mibevia.deposit.activity;

import android.widget.RadioGroup;

final class DepositRechargeManageCheckedAction
    implements android.widget.RadioGroup.OnCheckedChangeListener
{

    private final DepositRechargeManageActivity activity;

    private DepositRechargeManageCheckedAction(DepositRechargeManageActivity depositrechargemanageactivity)
    {
        activity = depositrechargemanageactivity;
    }

    public static android.widget.RadioGroup.OnCheckedChangeListener create(DepositRechargeManageActivity depositrechargemanageactivity)
    {
        return new DepositRechargeManageCheckedAction(depositrechargemanageactivity);
    }

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int i)
    {
        // The id is whatever RadioGroup reports; Android passes -1 when the selection is cleared,
        // and this code forwards it as is.
        activity.onTabChanged(radiogroup, i);
    }
}
