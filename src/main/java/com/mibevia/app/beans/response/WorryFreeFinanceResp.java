/*
 * Paged response: data holds an int totalCount and a list of WorryFreeFinanceInfo rows.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;
import com.mibevia.app.beans.bean.WorryFreeFinanceInfo;

import java.util.List;

public class WorryFreeFinanceResp extends BaseResp {
    public Data data;

    public static class Data {
        public int totalCount;
        public List<WorryFreeFinanceInfo> list;
    }
}
