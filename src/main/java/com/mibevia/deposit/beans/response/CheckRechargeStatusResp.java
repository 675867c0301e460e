package com.mibevia.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

public class CheckRechargeStatusResp extends BaseResp {
    public String errMsg;
    public Data data;

    public static class Data {
        public int isoff;
    }
}
