package com.mibevia.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

public class DepositAccountInfoResp extends BaseResp {
    public Data data;

    public static class Data {
        public String result;
        public int userType;
        public String isOpenedAccount, isOnCard, isTransPwd, realName, cardNbr;
        public String cardNo, cerType, cerNo, cerName, cardMobile, BANKCODE, COINSTCODE;
    }
}
