/*
 * Serializable request with a user id and one relation entry: name, mobile phone, relation and
 * type, all strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class AddRelationShipReq implements Serializable {
    public String userId;
    public String name;
    public String mobilePhone;
    public String relation;
    public String type;
}
