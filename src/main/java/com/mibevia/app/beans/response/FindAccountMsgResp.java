/*
 * Adds a data holder with result and msg strings plus a nested PersonalInfoVo of profile and card
 * fields. Every PersonalInfoVo field is a string except realNameState, an int that defaults to 0.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class FindAccountMsgResp extends BaseResp {
    public Data data;

    public static class Data {
        public String result;
        public String msg;
        public PersonalInfoVo personalInfoVo;

        /**
         * cardNbr and cardNo are separate fields; setting one leaves the other untouched.
         */
        public static class PersonalInfoVo {
            public String profileImageUrl;
            public String mobilePhone;
            public String realname;
            public String email;
            public String nickName;
            public String personalSign;
            public String sex;
            public int realNameState;
            public String bankcardState;
            public String cardNbr;
            public String reservedPhoneNo;
            public String idCardNo;
            public String cardNo;
        }
    }
}
