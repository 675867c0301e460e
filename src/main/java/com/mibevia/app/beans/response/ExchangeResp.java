/*
 * Adds a data holder with a boolean success, which is false by default, plus errMsg and promptMsg
 * strings.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class ExchangeResp extends BaseResp {
    public Data data;

    public static class Data {
        public boolean success;
        public String errMsg;
        public String promptMsg;
    }
}
