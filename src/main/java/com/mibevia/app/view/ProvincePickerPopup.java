/*
 * Shows two wheels: one for provinces and one for the cities of the selected province. Turning the
 * province wheel refills the city wheel from the matching cities entry and resets it to the first
 * city. On confirm, the listener receives the chosen province and city joined by a slash.
 */
package com.mibevia.app.view;

import android.content.Context;
import android.widget.NumberPicker;

/**
 * Picks a province and one of its cities; reports them as "province/city". cities[i] are the
 * cities of provinces[i].
 */
public class ProvincePickerPopup extends PickerPopup {
    public interface OnProvinceSelectedListener {
        void onSelected(String selectCityName);
    }

    private final String[] provinces;
    private final String[][] cities;
    private final OnProvinceSelectedListener listener;
    private final NumberPicker provinceWheel;
    private final NumberPicker cityWheel;

    public ProvincePickerPopup(Context context, String[] provinces, String[][] cities, OnProvinceSelectedListener listener) {
        super(context);
        this.provinces = provinces;
        this.cities = cities;
        this.listener = listener;
        provinceWheel = addWheel(provinces);
        // The city wheel starts with the first province's cities, matching the province wheel's
        // starting value of 0.
        cityWheel = addWheel(citiesOf(0));
        provinceWheel.setOnValueChangedListener((picker, oldValue, newValue) -> setValues(cityWheel, citiesOf(newValue)));
    }

    private String[] citiesOf(int province) {
        // Returns null when there is no cities array or when it is shorter than the province
        // index. setValues shows that case as one blank entry.
        return cities != null && province < cities.length ? cities[province] : null;
    }

    @Override
    void onConfirm() {
        String[] provinceCities = citiesOf(provinceWheel.getValue());
        // Nothing is reported when either wheel is showing only its blank placeholder entry.
        if (provinces == null || provinces.length == 0 || provinceCities == null || provinceCities.length == 0) {
            return;
        }
        if (listener != null) {
            listener.onSelected(provinces[provinceWheel.getValue()] + "/" + provinceCities[cityWheel.getValue()]);
        }
    }
}
