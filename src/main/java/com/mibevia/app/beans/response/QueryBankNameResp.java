/*
 * Response holder whose data object carries bankName, bankImageUrl and bankCode, all strings.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class QueryBankNameResp extends BaseResp {
    public Data data;

    public static class Data {
        public String bankName;
        public String bankImageUrl;
        public String bankCode;
    }
}
