/*
 * Serializable request carrying a single userEmail string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class FindEmailReq implements Serializable {
    public String userEmail;
}
