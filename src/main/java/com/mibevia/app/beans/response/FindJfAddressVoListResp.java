/*
 * Adds a data holder with an ArrayList of AddressItem. AddressItem is declared on the outer class
 * and is Serializable; it has an int id and string fields, including defaultFlag, which is text
 * rather than a boolean.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

public class FindJfAddressVoListResp extends BaseResp {
    public Data data;

    public static class Data {
        public ArrayList<AddressItem> list;
    }

    public static class AddressItem implements Serializable {
        public int id;
        public String name;
        public String phone;
        public String province;
        public String address;
        public String defaultFlag;
    }
}
