/*
 * Serializable request with the same address fields as AddAddressVoReq plus an addressId string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class EditJfAddressVoReq implements Serializable {
    public String userId;
    public String addressId;
    public String name;
    public String phone;
    public String province;
    public String address;
    public String defaultFlag;
}
