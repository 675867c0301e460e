/*
 * Implements BaseMXActivity's right-click listener so a right click calls gotoRecharge on the
 * InvestDepositActivity it was created with.
 */
package com.mibevia.deposit.activity;

import com.mibevia.app.base.BaseMXActivity;

final class InvestDepositBackAction implements BaseMXActivity.RightClickListener{

    private final InvestDepositActivity activity;

    private InvestDepositBackAction(InvestDepositActivity activity)
    {
        this.activity = activity;
    }

    public static BaseMXActivity.RightClickListener create(InvestDepositActivity activity)
    {
        return new InvestDepositBackAction(activity);
    }

    @Override
    public void onRightClick() {
       activity.gotoRecharge();
    }


}
