/*
 * Response whose data object carries downLoadUrl, update, isForceUpdate and remindDetails, all
 * strings, so the flags are compared as text.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class UpdateMsgResp extends BaseResp {
    public Data data;

    public static class Data {
        public String downLoadUrl;
        public String update;
        public String isForceUpdate;
        public String remindDetails;
    }
}
