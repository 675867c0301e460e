/*
 * Serializable request carrying only a user id string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class FindFriendContributeReq implements Serializable {
    public String userId;
}
