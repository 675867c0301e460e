package com.mibevia.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

public class DepositRechargeInfoResp extends BaseResp {
    public Data data;

    public static class Data {
        public String result, msg;
        public JdRechargeRes jdRechargeRes;

        public static class JdRechargeRes {
            public String actionUrl, parameters;
        }
    }
}
