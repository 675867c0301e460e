/*
 * Adds a data holder pairing an int result, which is 0 by default, with a string msg.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class AuthNameIdcardResp extends BaseResp {
    public Data data;

    public static class Data {
        public int result;
        public String msg;
    }
}
