/*
 * Serializable request carrying a single channelId string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class GetGoodSelectionReq implements Serializable {
    public String channelId;
}
