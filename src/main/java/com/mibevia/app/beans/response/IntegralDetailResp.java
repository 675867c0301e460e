/*
 * Paged response: data holds an int totalRow and a list of IntegralDetail rows.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;
import com.mibevia.app.beans.bean.IntegralDetail;

import java.util.List;

public class IntegralDetailResp extends BaseResp {
    public Data data;

    public static class Data {
        public int totalRow;
        public List<IntegralDetail> list;
    }
}
