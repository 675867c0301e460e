/*
 * Serializable request that declares three ints on one line, borrowId, pageNo and pageSize, each 0
 * unless set.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class FindInvesterReq implements Serializable {
    public int borrowId, pageNo, pageSize;
}
