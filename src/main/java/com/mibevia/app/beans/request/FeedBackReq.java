/*
 * Serializable request with a user id and a content string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class FeedBackReq implements Serializable {
    public String userId;
    public String content;
}
