/*
 * Serializable request that holds a single user id string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class FindFriendIncomeReq implements Serializable {
    public String userId;
}
