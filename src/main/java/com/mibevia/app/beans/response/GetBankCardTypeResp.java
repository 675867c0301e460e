/*
 * Adds a data holder with a list of Serializable BankCardType entries. Each entry has an int id
 * that defaults to 0, plus name and bankImageUrl strings.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

public class GetBankCardTypeResp extends BaseResp {
    public Data data;

    public static class Data {
        public List<BankCardType> list;

        public static class BankCardType implements Serializable {
            public int id;
            public String name;
            public String bankImageUrl;
        }
    }
}
