/*
 * Paged response: data holds an int totalRow and a list of TransDetails rows.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;
import com.mibevia.app.beans.bean.TransDetails;

import java.util.List;

public class TransDetailsResp extends BaseResp {
    public Data data;

    public static class Data {
        public int totalRow;
        public List<TransDetails> list;
    }
}
