/*
 * Serializable request with a user id string and an int status, which is 0 unless set.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class SingnInReq implements Serializable {
    public String userId;
    public int status;
}
