/*
 * Serializable request pairing a user id with a message id, both strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class InstationMessageSignReadReq implements Serializable {
    public String userId;
    public String messageId;
}
