/*
 * Adds a data holder with a string result and a single Income object stored under the name list.
 * Income is declared on the outer class and holds four strings.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class FindFriendIncomeResp extends BaseResp {
    public Data data;

    public static class Data {
        public String result;
        public Income list;
    }

    public static class Income {
        public String totalIncome;
        public String totalPeopleNumber;
        public String investNumber;
        public String twoInome;
    }
}
