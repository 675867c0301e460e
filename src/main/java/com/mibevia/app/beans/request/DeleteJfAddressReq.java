/*
 * Serializable request holding only an addressId string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class DeleteJfAddressReq implements Serializable {
    public String addressId;
}
