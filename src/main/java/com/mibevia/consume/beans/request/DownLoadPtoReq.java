/*
 * Serializable holder of a file name plus int sizes sizeLong and sizewide.
 */
package com.mibevia.consume.beans.request;

import java.io.Serializable;

public class DownLoadPtoReq implements Serializable {
    public String fileName;
    public int sizeLong;
    public int sizewide;
}
