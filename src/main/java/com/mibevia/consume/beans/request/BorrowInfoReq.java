/*
 * Serializable wrapper around one string field, lnBorrowerInfo, with no behaviour.
 */
package com.mibevia.consume.beans.request;

import java.io.Serializable;

public class BorrowInfoReq implements Serializable {
    public String lnBorrowerInfo;
}
