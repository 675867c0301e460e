/*
 * Serializable request carrying a user id string and nothing else.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class AssetListReq implements Serializable {
    public String userId;
}
