/*
 * Adds a data holder for one record: an int orderType that defaults to 0, ticket, item and score
 * strings, a long createTime, and name, phone and address strings.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class FindExchangeDetailResp extends BaseResp {
    public Data data;

    public static class Data {
        public int orderType;
        public String ticketNum;
        public String path;
        public String picUrl;
        public String eventName;
        public String itemCount;
        public String score;
        public long createTime;
        public String name;
        public String phone;
        public String address;
    }
}
