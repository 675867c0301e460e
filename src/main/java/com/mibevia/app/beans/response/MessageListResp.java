/*
 * Paged message response: data holds an int totalRow and a list of messages. Each message has a
 * messageId, an int status, and title, content and sendTime as strings.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.List;

public class MessageListResp extends BaseResp {
    public Data data;

    public static class Data {
        public int totalRow;
        public List<InstationMessage> list;

        public static class InstationMessage {
            public String messageId;
            public int status;
            public String title, content, sendTime;
        }
    }
}
