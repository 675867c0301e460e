/*
 * Serializable holder of user id, phoneEquipmentId and appGps, all kept as strings.
 */
package com.mibevia.consume.beans.request;

import java.io.Serializable;

public class UploadLocationInfoReq implements Serializable {
    public String userId;
    public String phoneEquipmentId;
    public String appGps;
}
