/*
 * Four strings for a share entry: title, digest, image and url.
 */
package com.mibevia.app.beans.bean;

public class ShareInfo {
    public String title;
    public String digest;
    public String img;
    public String url;
}
