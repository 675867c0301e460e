/*
 * Serializable title plus a list of ImageObj url entries; GetBorrowUserInfoResp keeps a list of
 * these as its attachs.
 */
package com.mibevia.app.beans.response;

import java.io.Serializable;
import java.util.ArrayList;

public class AuthType implements Serializable {
    public String title;
    public ArrayList<ImageObj> images;

    public static class ImageObj implements Serializable {
        public String url;
    }
}
