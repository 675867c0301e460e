package com.mibevia.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

public class SetTransPwdResp extends BaseResp {
    public Data data;

    public static class Data {
        public String result, msg, TARGET_URL, parameters, RESETPWD_SURL, RESETPWD_FURL;
    }
}
