/*
 * Response holder whose data object carries result, title, content and sendTime, all strings.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class MessageDetailsResp extends BaseResp {
    public Data data;

    public static class Data {
        public String result;
        public String title;
        public String content;
        public String sendTime;
    }
}
