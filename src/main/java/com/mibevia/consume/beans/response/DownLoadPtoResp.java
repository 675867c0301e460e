/*
 * BaseResp subclass whose data payload holds a result string and a base64Code string.
 */
package com.mibevia.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class DownLoadPtoResp extends BaseResp {
    public Data data;

    public static class Data implements Serializable {
        public String result;
        public String base64Code;
    }
}
