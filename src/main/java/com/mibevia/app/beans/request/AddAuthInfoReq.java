/*
 * Serializable request with userId, status, verifiedId and otherInfo, all carried as strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class AddAuthInfoReq implements Serializable {
    public String userId;
    public String status;
    public String verifiedId;
    public String otherInfo;
}
