/*
 * Response whose data object holds an int totalCount and a list of BankNameList entries.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.List;

public class ScoreGetItemByConditionResp extends BaseResp {
    public Data data;

    public static class Data {
        public int totalCount;
        public List<BankNameList> list;
    }
}
