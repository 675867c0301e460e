/*
 * Serializable request with a user id and a ticket number, both strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class ExchangeTicketReq implements Serializable {
    public String userId;
    public String ticketNumber;
}
