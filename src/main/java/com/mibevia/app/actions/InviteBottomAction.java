/*
 * Bottom action whose click starts the invite friends screen from the given activity; the bottom
 * text goes to the base class.
 */
package com.mibevia.app.actions;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mibevia.app.actions.inter.BottomAction;
import com.mibevia.app.activity.SnsInviteFriendsActivity;

public class InviteBottomAction extends BottomAction {

    public InviteBottomAction(String bottomText) {
        super(bottomText);
    }

    @Override
    public void onClick(View v, Activity activity) {
        activity.startActivity(new Intent(activity, SnsInviteFriendsActivity.class));
    }
}
