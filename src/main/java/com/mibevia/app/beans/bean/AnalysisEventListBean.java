/*
 * Flat record of one access event: user, channel, page and button codes as strings, a time value
 * as a long with a short time type, and optional borrow, invest and recharge fields.
 */
package com.mibevia.app.beans.bean;

public class AnalysisEventListBean {
    public String user_id;
    public String channel_code;
    public String page_code;
    public String button_code;
    public long access_time_v;
    public short access_time_type;
    public String borrow_id;
    public String invest_id;
    public String invest_amount;
    public String recharge_id;
    public String otherInfo;
}
