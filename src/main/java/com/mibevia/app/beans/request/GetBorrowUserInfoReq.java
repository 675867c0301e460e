/*
 * Serializable request carrying a single borrowId string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class GetBorrowUserInfoReq implements Serializable {
    public String borrowId;
}
