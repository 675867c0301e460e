package com.mibevia.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

public class FindMyBnakCardInfoResp extends BaseResp {
    public Data data;

    public static class Data {
        public int userType;
        public String errorMsg;
        public Mxd mxd;
        public Cg cg;

        public static class Mxd {
            public String result, id, bankId, name, realName, cardNo, bankImageUrl, bankColor, isModifyApp, Subbranch;
            public String cityId, cityName, provinceName;
        }

        public static class Cg {
            public String result, status, bankName, cardNo, bankImageUrl, bankColor;
        }
    }
}
