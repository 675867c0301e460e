/*
 * Sign-in response holding int result and sign codes, counts and points as strings, strategy
 * texts, and a list of calendar entries.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

public class SignInResp extends BaseResp {
    public Data data;

    /**
     * Data and CalendarData implement Serializable, so the whole answer can go through Java
     * serialization. Any field added to either class must be serializable as well.
     */
    public static class Data implements Serializable {
        public int result;
        public int sign;
        public String msg;
        public String continuousSignCount;
        public String todaySendJf;
        public String tomorrowJf;
        public String monthSendJf;
        public String totalJf;
        public String timeStamp;
        public String signInStrategy;
        public String signInStrategyOne;
        public String signInStrategyTwo;
        public String signInStrategyThree;
        public List<CalendarData> calendarDatas;

        public static class CalendarData implements Serializable {
            public String reminder;
        }
    }
}
