/*
 * Serializable request with user id, event id, item count and address id, all strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class CheckExchangePriReq implements Serializable {
    public String userId;
    public String eventId;
    public String itemCount;
    public String addressId;
}
