/*
 * Serializable request that pairs a user id with a mobile phone string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class AddInviteFriendReq implements Serializable {
    public String userId;
    public String mobilePhone;
}
