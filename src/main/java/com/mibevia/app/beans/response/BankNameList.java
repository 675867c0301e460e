/*
 * Plain field holder that does not extend BaseResp. It mixes string score and price fields with a
 * double lastAuctionUserscore and long start and end times.
 */
package com.mibevia.app.beans.response;

public class BankNameList {
    public String eventId;
    public String name;
    public String path;
    public String image;
    public String itemSurplus;
    public double lastAuctionUserscore;
    public String initScore;
    public String score;
    public String price;
    public long startTime;
    public long endTime;
}
