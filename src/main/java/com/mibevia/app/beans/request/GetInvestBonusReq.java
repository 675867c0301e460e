/*
 * Serializable request carrying a single investId string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class GetInvestBonusReq implements Serializable {
    public String investId;
}
