/*
 * Serializable request with userId, photoCode and photoType, all strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class ProfileImageUploadReq implements Serializable {
    public String userId;
    public String photoCode;
    public String photoType;
}
