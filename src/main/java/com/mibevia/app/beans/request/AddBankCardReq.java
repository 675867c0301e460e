/*
 * Serializable request for adding a card; syscodeId is a primitive int that defaults to 0, and
 * cityId is a boxed Integer that stays null unless set.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class AddBankCardReq implements Serializable {
    public String userId;
    public int syscodeId;
    public String subbranch;
    public String cardNo;
    public Integer cityId;
}
