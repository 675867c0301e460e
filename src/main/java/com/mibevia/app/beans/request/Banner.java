/*
 * Serializable holder of a single image url string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class Banner implements Serializable {
    public String imgUrl;
}
