/*
 * Serializable request carrying a lone user id string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class FindUserInfoReq implements Serializable {
    public String userId;
}
