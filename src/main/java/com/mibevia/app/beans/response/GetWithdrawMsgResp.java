/*
 * Response holder whose data object carries result, msg, canWithdrawMoney and mobilePhone, all
 * strings, so the money value needs parsing.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class GetWithdrawMsgResp extends BaseResp {
    public Data data;

    public static class Data {
        public String result;
        public String msg;
        public String canWithdrawMoney;
        public String mobilePhone;
    }
}
