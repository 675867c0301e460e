/*
 * Adds a data holder with a boolean success, which is false when unset, and a string errMsg.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class CheckExchangePriResp extends BaseResp {
    public Data data;

    public static class Data {
        public boolean success;
        public String errMsg;
    }
}
