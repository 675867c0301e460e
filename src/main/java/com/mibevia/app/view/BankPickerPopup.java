package com.mibevia.app.view;

import android.content.Context;
import android.widget.NumberPicker;

/**
 * Picks one bank name and reports its index in the given names.
 */
public class BankPickerPopup extends PickerPopup {
    public interface BankPickerListener {
        void onBankSelected(int index);
    }

    private final String[] names;
    private final BankPickerListener listener;
    private final NumberPicker wheel;

    public BankPickerPopup(Context context, String[] names, BankPickerListener listener) {
        super(context);
        this.names = names;
        this.listener = listener;
        wheel = addWheel(names);
    }

    @Override
    void onConfirm() {
        if (names != null && names.length > 0 && listener != null) {
            listener.onBankSelected(wheel.getValue());
        }
    }
}
