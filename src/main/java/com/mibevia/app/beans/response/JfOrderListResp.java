/*
 * Paged order response. totalRow is a string here, so it must be parsed before it is compared with
 * a list size.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

public class JfOrderListResp extends BaseResp {
    public Data data;

    public static class Data {
        public String totalRow;
        public List<JfInfo> list;

        /**
         * Serializable row; createTime is a long while score and itemCount are strings.
         */
        public static class JfInfo implements Serializable {
            public int id;
            public String status;
            public String eventName, path, picUrl, score, itemCount;
            public long createTime;
        }
    }
}
