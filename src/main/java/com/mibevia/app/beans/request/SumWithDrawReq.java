/*
 * Serializable request carrying a single user id string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class SumWithDrawReq implements Serializable {
    public String userId;
}
