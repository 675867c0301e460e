/*
 * Serializable request with bankCardId, bankCardTypeId and cityId as ints, each 0 unless set, and
 * userId, subbranch and cardNo as strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class EditOnlyOneCardReq implements Serializable {
    public int bankCardId;
    public String userId;
    public int bankCardTypeId;
    public String subbranch;
    public String cardNo;
    public int cityId;
}
