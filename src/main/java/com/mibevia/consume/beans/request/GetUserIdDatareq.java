/*
 * Serializable holder of a single userId string, with no behaviour.
 */
package com.mibevia.consume.beans.request;

import java.io.Serializable;

public class GetUserIdDatareq implements Serializable {
    public String userId;
}
