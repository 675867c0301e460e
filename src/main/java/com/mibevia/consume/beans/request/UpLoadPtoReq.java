/*
 * Serializable holder of two strings, photoType and photoCode, with no behaviour.
 */
package com.mibevia.consume.beans.request;

import java.io.Serializable;

public class UpLoadPtoReq implements Serializable {
    public String photoType;
    public String photoCode;
}
