/*
 * Serializable request with a user id and a nodeInfoId, both strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class NewsSignReadReq implements Serializable {
    public String userId;
    public String nodeInfoId;
}
