/*
 * Response with one flat data object describing a single item: texts, a share URL, ids, score
 * limits, the last auction user, the price and a time window. Only score and timeOn are ints;
 * initScore, maxScore, price, itemSurplus and the start and end times are all strings. Callers
 * must parse those string values before comparing or counting with them.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class GetItemDetailInfoResp extends BaseResp {
    public Data data;

    public static class Data {
        public String channle;
        public String eventName;
        public String eventExplain;
        public String productExplain;
        public String mobileMsg;
        public String shareUrl;
        public String borrowId;
        public String addressId;
        public String addressSet;
        public String exchangeSet;
        public int score;
        public String initScore;
        public String maxScore;
        public String currentUserscore;
        public String lastAuctionUserscore;
        public String lastsAuctionUsername;
        public String itemSurplus;
        public String price;
        public String startTime;
        public String endTime;
        public String secondSection;
        public int timeOn;
        public String path;
    }
}
