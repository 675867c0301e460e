/*
 * Android focus listener that forwards each focus change, with its view and focus flag, to
 * onAmountFocusChange on the DepositWithdrawFragment given to create.
 */
package com.mibevia.deposit.fragment;

import android.view.View;

/**
 * A focus change listener
 */
final class DepositWithdrawFocusListener implements View.OnFocusChangeListener {

    private final DepositWithdrawFragment fragment;

    private DepositWithdrawFocusListener(DepositWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnFocusChangeListener create(DepositWithdrawFragment fragment) {
        return new DepositWithdrawFocusListener(fragment);
    }

    /**
     * f is true when the view gains focus and false when it loses it.
     */
    @Override
    public void onFocusChange(View view, boolean f) {
        fragment.onAmountFocusChange(view, f);
    }

}
