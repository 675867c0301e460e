/*
 * Adds a data holder of two strings, fundId and fundName, null until set.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class FindFundIdResp extends BaseResp {
    public Data data;

    public static class Data {
        public String fundId;
        public String fundName;
    }
}
