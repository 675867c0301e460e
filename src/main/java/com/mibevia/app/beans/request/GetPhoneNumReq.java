/*
 * Serializable request carrying a single userName string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class GetPhoneNumReq implements Serializable {
    public String userName;
}
