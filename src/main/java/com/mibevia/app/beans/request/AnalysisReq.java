/*
 * Serializable request whose one string field is appUserAccessInfo.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class AnalysisReq implements Serializable {
    public String appUserAccessInfo;
}
