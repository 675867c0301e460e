/*
 * Serializable request with a user id and a ticket number, the same two fields as
 * ExchangeTicketReq.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class ExchangeCodeReq implements Serializable {
    public String userId;
    public String ticketNumber;
}
