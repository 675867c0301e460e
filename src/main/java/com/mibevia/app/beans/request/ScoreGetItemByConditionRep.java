/*
 * Serializable request with channelId and categoryId as strings, boxed Integer lowScore and
 * highScore that stay null unless set, and int pageNo and pageSize.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class ScoreGetItemByConditionRep implements Serializable {
    public String channelId;
    public String categoryId;
    public Integer lowScore;
    public Integer highScore;
    public int pageNo;
    public int pageSize;
}
