/*
 * Adds a Serializable data holder for one card record. It holds a string result, an int id that
 * defaults to 0, and string fields for the bank, the owner, the card, the image, a flag and the
 * location.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class FindOnlyOneCardInfoResp extends BaseResp {
    public Data data;

    public static class Data implements Serializable {
        public String result;
        public int id;
        public String bankId;
        public String name;
        public String realName;
        public String cardNo;
        public String bankImageUrl;
        public String isModifyApp;
        /**
         * Subbranch starts with a capital letter, unlike the other fields, so any code that reads
         * it must use that exact name.
         */
        public String Subbranch;
        public String cityId;
        public String cityName;
        public String provinceName;
    }
}
