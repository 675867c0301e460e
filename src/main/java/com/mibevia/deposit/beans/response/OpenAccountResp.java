package com.mibevia.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

public class OpenAccountResp extends BaseResp {
    public Data data;

    public static class Data {
        public int result;
        public String msg;
    }
}
