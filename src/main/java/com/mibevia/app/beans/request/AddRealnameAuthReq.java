/*
 * Serializable request with a user id, realname and idCard, plus otherInfo, clientType, ref,
 * promation, source and arrImg, all strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class AddRealnameAuthReq implements Serializable {
    public String userId;
    public String realname;
    public String idCard;
    public String otherInfo;
    public String clientType;
    public String ref;
    public String promation;
    public String source;
    public String arrImg;
}
