/*
 * Adds a data holder with an int totalRow, a string total and a list of Friend rows. Each Friend
 * holds four strings, and Friend is declared on the outer class.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.List;

public class FindFriendResp extends BaseResp {
    public Data data;

    public static class Data {
        public int totalRow;
        public String total;
        public List<Friend> list;
    }

    public static class Friend {
        public String name;
        public String investNumber;
        public String deadline;
        public String income;
    }
}
