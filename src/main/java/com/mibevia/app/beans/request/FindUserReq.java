/*
 * Serializable request whose only field is a user id string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class FindUserReq implements Serializable {
    public String userId;
}
