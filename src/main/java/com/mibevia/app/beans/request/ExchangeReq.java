/*
 * Serializable request with user id, event id, item count, score and address id, all strings;
 * CheckExchangePriReq has the same set without score.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class ExchangeReq implements Serializable {
    public String userId;
    public String eventId;
    public String itemCount;
    public String score;
    public String addressId;
}
