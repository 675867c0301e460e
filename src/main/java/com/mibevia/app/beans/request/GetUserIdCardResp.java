/*
 * Response extending BaseResp whose data holds a result string and an IdCardInfo with three photo
 * strings; each nested reference is null until assigned.
 */
package com.mibevia.app.beans.request;

import com.app.mobile.base.response.BaseResp;

public class GetUserIdCardResp extends BaseResp {
    public Data data;

    /**
     * Static nested, so it can be created without an enclosing GetUserIdCardResp.
     */
    public static class Data {
        public String result;
        public IdCardInfo lnIdCardInfo;
    }

    public static class IdCardInfo {
        public String idCardPositivePhoto;
        public String idCardBackPhoto;
        public String holdIdCardPhoto;
    }
}
