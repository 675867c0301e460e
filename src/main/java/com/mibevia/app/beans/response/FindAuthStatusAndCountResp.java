/*
 * Adds a data holder with two auth status strings, an int authCount that defaults to 0, and
 * userName and cardNo strings.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class FindAuthStatusAndCountResp extends BaseResp {
    public Data data;

    public static class Data {
        public String authStatus;
        public String authRealStatus;
        public int authCount;
        public String userName;
        public String cardNo;
    }
}
