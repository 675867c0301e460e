package com.mibevia.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

public class DepositNoticeResp extends BaseResp {
    public Data data;

    public static class Data {
        public String result, notice;
    }
}
