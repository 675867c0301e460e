/*
 * Serializable request with noticeType, deviceType and deviceVersion, all strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class NoticeReq implements Serializable {
    public String noticeType;
    public String deviceType;
    public String deviceVersion;
}
