/*
 * Bridges the DialogUtils account-selection callback to the fragment's withdraw handling: the
 * dialog and the chosen position pass unchanged to onWithdrawChoice.
 */
package com.mibevia.app.fragment;

import android.app.Dialog;

import com.mibevia.app.utils.DialogUtils;

final class AccountCenterMibeviaDialogListener implements DialogUtils.AccountSelectListener {

    private final AccountCenterMibeviaFragment fragment;

    private AccountCenterMibeviaDialogListener(AccountCenterMibeviaFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogUtils.AccountSelectListener create(AccountCenterMibeviaFragment fragment) {
        return new AccountCenterMibeviaDialogListener(fragment);
    }

    @Override
    public void onAccountSelected(Dialog dialog, int position) {
        // No check is made on position here, so the fragment must handle whatever index the dialog
        // reports.
        this.fragment.onWithdrawChoice(dialog, position);
    }
}
