/*
 * Extends BaseResp with a data holder of a string result and an ArrayList of strings, both null
 * until set.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.ArrayList;

public class BankNameResp extends BaseResp {
    public Data data;

    public static class Data {
        public String result;
        public ArrayList<String> list;
    }
}
