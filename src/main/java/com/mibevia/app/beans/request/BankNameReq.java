/*
 * Serializable request with two primitive ints, syscodeId and cityId, each 0 unless set.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class BankNameReq implements Serializable {
    public int syscodeId;
    public int cityId;
}
