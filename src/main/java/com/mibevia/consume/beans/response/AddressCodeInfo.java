/*
 * Address response tree in which data holds a result, a message and a province list. Each province
 * lists its cities, and each city lists its counties. City and county entries carry a pid next to
 * their own id. AddressDataAdapter walks this tree, skipping null child lists, to build picker
 * options.
 */
package com.mibevia.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

public class AddressCodeInfo extends BaseResp {
    public String version;
    public Data data;

    public static class Data implements Serializable {
        public String result;
        public String msg;
        public List<Province> codeList;
    }

    public static class Province implements Serializable {
        public String id;
        public String province;
        public List<City> children;
    }

    public static class City implements Serializable {
        public String pid;
        public String id;
        public String city;
        public List<County> children;
    }

    public static class County implements Serializable {
        public String pid;
        public String id;
        public String county;
    }
}
