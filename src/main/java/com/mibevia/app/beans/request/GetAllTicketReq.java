/*
 * Serializable request with amount, borrowId, userId and isSpecialBorrow, all carried as strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class GetAllTicketReq implements Serializable {
    public String amount;
    public String borrowId;
    public String userId;
    public String isSpecialBorrow;
}
