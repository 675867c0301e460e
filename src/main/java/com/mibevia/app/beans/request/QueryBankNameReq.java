/*
 * Serializable request carrying a single backCardNo string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class QueryBankNameReq implements Serializable {
    public String backCardNo;
}
