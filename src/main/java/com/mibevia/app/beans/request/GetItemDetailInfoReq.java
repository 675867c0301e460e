/*
 * Serializable request with an item id and a user id, both strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class GetItemDetailInfoReq implements Serializable {
    public String id;
    public String userId;
}
