/*
 * Bridges the DialogUtils account-selection callback to the fragment's recharge handling: the
 * dialog and the selected position pass unchanged to onRechargeChoice.
 */
package com.mibevia.app.fragment;

import android.app.Dialog;

import com.mibevia.app.utils.DialogUtils;

final class AccountCenterMibeviaDialogActionListener implements DialogUtils.AccountSelectListener {

    private final AccountCenterMibeviaFragment fragment;

    private AccountCenterMibeviaDialogActionListener(AccountCenterMibeviaFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogUtils.AccountSelectListener create(AccountCenterMibeviaFragment fragment) {
        return new AccountCenterMibeviaDialogActionListener(fragment);
    }

    @Override
    public void onAccountSelected(Dialog dialog, int position) {
        // The fragment receives the dialog itself, so any dismissal and the meaning of each
        // position are decided there and not here.
        this.fragment.onRechargeChoice(dialog, position);
    }
}
