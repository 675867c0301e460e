/*
 * Paged response: data holds an int totalRow and a list of RevenueManager rows.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;
import com.mibevia.app.beans.bean.RevenueManager;

import java.util.List;

public class RevenueManagerResp extends BaseResp {
    public Data data;

    public static class Data {
        public int totalRow;
        public List<RevenueManager> list;
    }
}
