/*
 * Adds a data holder with a list of GoodSelection entries holding ids, scores, price, image paths
 * and two times.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.List;

public class GetGoodSelectionResp extends BaseResp {
    public Data data;

    public static class Data {
        public List<GoodSelection> list;

        public static class GoodSelection {
            public String eventId;
            public String name;
            public int lastAuctionUserscore;
            public String initScore;
            public String price;
            /**
             * endTime is a boxed Long that stays null when unset, so unboxing it to long throws
             * NullPointerException. nextStartTime is a primitive that defaults to 0.
             */
            public Long endTime;
            public long nextStartTime;
            public String path;
            public String image;
        }
    }
}
