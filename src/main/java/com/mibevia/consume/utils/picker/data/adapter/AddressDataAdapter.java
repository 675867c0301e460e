/*
 * Flattens the address tree into three index-aligned lists, so index p in each list and index c
 * within cities.get(p) and counties.get(p) name the same entries. load clears and rebuilds all
 * three, so one adapter can be reused across responses.
 */
package com.mibevia.consume.utils.picker.data.adapter;

import com.mibevia.consume.beans.response.AddressCodeInfo;

import java.util.ArrayList;
import java.util.List;

/** Turns the province/city/county tree of AddressCodeInfo into the three linked option lists a picker shows. */
public class AddressDataAdapter {
    public final ArrayList<String> provinces = new ArrayList<>();
    public final ArrayList<ArrayList<String>> cities = new ArrayList<>();
    public final ArrayList<ArrayList<ArrayList<String>>> counties = new ArrayList<>();

    public AddressDataAdapter load(AddressCodeInfo info) {
        provinces.clear();
        cities.clear();
        counties.clear();
        // A null response, null data or null codeList all yield empty lists rather than an
        // exception.
        List<AddressCodeInfo.Province> list = info == null || info.data == null ? null : info.data.codeList;
        for (AddressCodeInfo.Province province : list == null ? new ArrayList<AddressCodeInfo.Province>() : list) {
            provinces.add(province.province);
            ArrayList<String> cityNames = new ArrayList<>();
            ArrayList<ArrayList<String>> countyNames = new ArrayList<>();
            if (province.children != null) {
                for (AddressCodeInfo.City city : province.children) {
                    cityNames.add(city.city);
                    ArrayList<String> names = new ArrayList<>();
                    if (city.children != null) {
                        for (AddressCodeInfo.County county : city.children) {
                            names.add(county.county);
                        }
                    }
                    // Added even when empty, so county lists stay aligned with city positions.
                    countyNames.add(names);
                }
            }
            cities.add(cityNames);
            counties.add(countyNames);
        }
        return this;
    }
}
