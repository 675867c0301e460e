/*
 * Serializable request with a user id and a setInvestId, both strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class GetInvestedBorrowSetDetailReq implements Serializable {
    public String userId;
    public String setInvestId;
}
