package com.mibevia.app.view;

import com.mibevia.app.activity.AddBankCardActivity;

/**
 * The province/city picker of AddBankCardActivity: it writes "province/city" into the
 * activity's selection view, then tells the listener.
 */
public class CityPickerPopup extends ProvincePickerPopup {
    public interface CityPickerListener {
        void onCityPicked();
    }

    public CityPickerPopup(AddBankCardActivity activity, String[] provinces, String[][] cities, CityPickerListener listener) {
        super(activity, provinces, cities, name -> {
            activity.getSelectAccountTv().setText(name);
            if (listener != null) {
                listener.onCityPicked();
            }
        });
    }
}
