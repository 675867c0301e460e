/*
 * Response holder whose data object carries three strings: url, shareTile and logUrl.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class GetUserEncryptionUrlResp extends BaseResp {
    public Data data;

    public static class Data {
        public String url;
        public String shareTile;
        public String logUrl;
    }
}
