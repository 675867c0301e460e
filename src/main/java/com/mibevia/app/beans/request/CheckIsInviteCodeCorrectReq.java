/*
 * Serializable request carrying a single inviteCode string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class CheckIsInviteCodeCorrectReq implements Serializable {
    public String inviteCode;
}
