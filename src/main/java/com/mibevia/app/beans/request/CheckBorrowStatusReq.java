/*
 * Serializable request holding one int borrowId, which is 0 unless set.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class CheckBorrowStatusReq implements Serializable {
    public int borrowId;
}
