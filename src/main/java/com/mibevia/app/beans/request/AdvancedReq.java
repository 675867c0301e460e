/*
 * Serializable request holding a type string and a user id.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class AdvancedReq implements Serializable {
    public String type;
    public String userId;
}
