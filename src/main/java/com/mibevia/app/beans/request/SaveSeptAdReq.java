/*
 * Serializable request with userId and ref as strings, and type and clientType as ints.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class SaveSeptAdReq implements Serializable {
    public String userId;
    public String ref;
    public int type;
    public int clientType;
}
