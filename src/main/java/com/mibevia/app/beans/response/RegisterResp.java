/*
 * Response holder whose data object carries result, Msg and authKey, with Msg capitalized as it
 * stands.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class RegisterResp extends BaseResp {
    public Data data;

    public static class Data {
        public String result;
        public String Msg;
        public String authKey;
    }
}
