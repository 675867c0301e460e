package com.mibevia.reactive.beans.response;

import com.app.mobile.base.response.BaseResp;

public class AppRegistResp extends BaseResp {
    public Data data;

    public static class Data {
        public int result;
        public String authKey, Msg;
    }
}
