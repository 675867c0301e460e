/*
 * Serializable request with a user id and a type, both strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class FindRelationShipListReq implements Serializable {
    public String userId;
    public String type;
}
