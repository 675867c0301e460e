/*
 * Response holding an int result and list, a map from string keys to inner maps of strings to
 * integers.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.Map;

public class GetProvinceCityResp extends BaseResp {
    public Data data;

    public static class Data {
        public int result;
        public Map<String, Map<String, Integer>> list;
    }
}
