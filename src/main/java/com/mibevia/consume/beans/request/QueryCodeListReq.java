/*
 * Serializable holder of user id, dictType, dictVersion and resultType, all strings.
 */
package com.mibevia.consume.beans.request;

import java.io.Serializable;

public class QueryCodeListReq implements Serializable {
    public String userId;
    public String dictType;
    public String dictVersion;
    public String resultType;
}
