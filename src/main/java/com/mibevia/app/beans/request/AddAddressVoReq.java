/*
 * Serializable request holding a user id and one address entry: name, phone, province, address
 * text and defaultFlag, all strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class AddAddressVoReq implements Serializable {
    public String userId;
    public String name;
    public String phone;
    public String province;
    public String address;
    public String defaultFlag;
}
