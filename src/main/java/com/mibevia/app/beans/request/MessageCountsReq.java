/*
 * Serializable request holding only a user id string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class MessageCountsReq implements Serializable {
    public String userId;
}
