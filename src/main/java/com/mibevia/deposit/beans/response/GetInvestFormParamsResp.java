package com.mibevia.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

public class GetInvestFormParamsResp extends BaseResp {
    public String errMsg;
    public Data data;

    public static class Data {
        public String result, msg, TARGET_URL, parameters, TRANSACTION_URL, FORGERPWD_URL;
    }
}
