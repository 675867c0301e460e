/*
 * Serializable request holding one borrowId, kept as a string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class FindBorrowInfoReq implements Serializable {
    public String borrowId;
}
