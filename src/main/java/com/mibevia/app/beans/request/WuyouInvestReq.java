/*
 * Serializable request with three ints, borrowSetId, pageNo and pageSize, each 0 unless set.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class WuyouInvestReq implements Serializable {
    public int borrowSetId;
    public int pageNo;
    public int pageSize;
}
