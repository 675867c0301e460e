/*
 * Serializable request carrying a single id string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class FindJfItemImageReq implements Serializable {
    public String id;
}
