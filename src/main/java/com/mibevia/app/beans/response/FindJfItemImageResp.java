/*
 * Adds a data holder whose list is an ArrayList of strings, null until assigned.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.ArrayList;

public class FindJfItemImageResp extends BaseResp {
    public Data data;

    public static class Data {
        public ArrayList<String> list;
    }
}
