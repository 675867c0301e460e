package com.mibevia.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

public class DepositWithdrawResp extends BaseResp {
    public Data data;

    public static class Data {
        public String result, msg;
        public JdWithdrawRes jdWithdrawRes;

        public static class JdWithdrawRes {
            public String msg, TARGET_URL, parameters, FORGERPWD_URL, TRANSACTION_URL, BACKGROUND_URL;
            public String ORDERNO, CARDNBR, BANKNAME, CARD_BIND, NAME, IDNO, PHONE, AMOUNT, FEE, TRXDATE;
            public String BANKCODE, COINSTCODE, COINSTCHANNEL, ROUT_FLAG, ROUT_CODE, BANK_CNAPS, BANK_CODE;
            public String BANK_NAME_EN, BANK_NAME_CN, ISS_BANK_PROVINCE, ISS_BANK_CITY, ACQRES, SIGN;
        }
    }
}
