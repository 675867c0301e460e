/*
 * Opens a three-level address picker. The adapter is refilled from the response, its three lists
 * go to an OptionsPopupWindow, the listener is attached and the window is shown. The caller gets
 * the window back.
 */
package com.mibevia.consume.utils.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.mibevia.consume.beans.response.AddressCodeInfo;
import com.mibevia.consume.utils.picker.data.adapter.AddressDataAdapter;

import info.enjoycode.itempicker.OptionsPopupWindow;

public final class AddressPickerHelper {
    private AddressPickerHelper() {
    }

    /** Shows linked province, city and county wheels at the bottom of the window that holds anchor. */
    public static OptionsPopupWindow showAddressPicker(Activity activity, AddressCodeInfo info, AddressDataAdapter adapter,
            View anchor, OptionsPopupWindow.OnOptionsSelectListener listener) {
        // Load before setPicker, which reads the lists this call rebuilds.
        adapter.load(info);
        OptionsPopupWindow picker = new OptionsPopupWindow(activity);
        picker.setPicker(adapter.provinces, adapter.cities, adapter.counties, true);
        picker.setOnoptionsSelectListener(listener);
        picker.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        return picker;
    }
}
