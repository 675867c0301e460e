/*
 * Adds a data holder of two strings, banknum and bankImg, null until set.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class FindUserAccountInfoResp extends BaseResp {
    public Data data;

    public static class Data {
        public String banknum;
        public String bankImg;
    }
}
