/*
 * Serializable request with relationshipId, name, mobilePhone and relation as strings; unlike
 * AddRelationShipReq, it has no userId or type.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class UpdateRelationShipReq implements Serializable {
    public String relationshipId;
    public String name;
    public String mobilePhone;
    public String relation;
}
