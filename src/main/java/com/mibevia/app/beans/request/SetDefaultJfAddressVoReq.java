/*
 * Serializable request with a user id and an addressId, both strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class SetDefaultJfAddressVoReq implements Serializable {
    public String userId;
    public String addressId;
}
