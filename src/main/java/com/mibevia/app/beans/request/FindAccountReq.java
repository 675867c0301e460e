/*
 * Serializable request that carries a single user id string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class FindAccountReq implements Serializable {
    public String userId;
}
