/*
 * Serializable request holding a user id and an authTypeId, both strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class AuthInfoReq implements Serializable {
    public String userId;
    public String authTypeId;
}
