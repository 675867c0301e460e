/*
 * Adds a data holder with an int totalCount and a list of InvesterInfo rows. Each row carries
 * realName, date and num strings and a double money that defaults to 0.0.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.List;

public class FindInvesterResp extends BaseResp {
    public Data data;

    public static class Data {
        public int totalCount;
        public List<InvesterInfo> list;

        public static class InvesterInfo {
            public String realName;
            public double money;
            public String date;
            public String num;
        }
    }
}
