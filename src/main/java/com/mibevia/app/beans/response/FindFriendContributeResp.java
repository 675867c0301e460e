/*
 * Adds a data holder with result, sex, realName and totalIncome strings and a list of Contribute
 * rows. Contribute is declared on the outer class, not inside Data, and each row holds six
 * strings.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.List;

public class FindFriendContributeResp extends BaseResp {
    public Data data;

    public static class Data {
        public String result;
        public String sex;
        public String realName;
        public String totalIncome;
        public List<Contribute> list;
    }

    public static class Contribute {
        public String type;
        public String userNumber;
        public String investNumber;
        public String income;
        public String thisMonthInocme;
        public String lastMonthIncome;
    }
}
