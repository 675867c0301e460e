/*
 * Response holder whose data object carries result, authKey and errMsg, all strings.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class LoginResp extends BaseResp {
    public Data data;

    public static class Data {
        public String result;
        public String authKey;
        public String errMsg;
    }
}
