/*
 * BaseResp subclass whose data payload carries two page addresses, homePageH5Url and
 * helpPageH5Url, as strings.
 */
package com.mibevia.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class GetBorrowConfigResp extends BaseResp {
    public Data data;

    public static class Data implements Serializable {
        public String homePageH5Url;
        public String helpPageH5Url;
    }
}
