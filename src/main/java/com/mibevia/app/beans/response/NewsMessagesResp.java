/*
 * Paged news response: data holds an int totalRow and a list of entries. Each entry has an id, a
 * URL, an int alreadyRead flag, a title and a long createTime.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.List;

public class NewsMessagesResp extends BaseResp {
    public Data data;

    public static class Data {
        public int totalRow;
        public List<News> list;

        public static class News {
            public String nodeInfoId;
            public String nodeInfoUrl;
            public int alreadyRead;
            public String title;
            public long createTime;
        }
    }
}
