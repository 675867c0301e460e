/*
 * Serializable request with userId, borrowId, ticketId, amount, investPwd, ref, type, clientType,
 * promation and source as strings; only isEncode is an int.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class InvestSeptadTicketReq implements Serializable {
    public String userId;
    public String borrowId;
    public String ticketId;
    public int isEncode;
    public String amount;
    public String ref;
    public String type;
    public String clientType;
    public String promation;
    public String source;
    public String investPwd;
}
