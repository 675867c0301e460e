/*
 * Serializable request with an int source, which is 0 unless set, and an info string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class CrashUploadReq implements Serializable {
    public int source;
    public String info;
}
