/*
 * Serializable request that carries only a userId string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class AccumulativeIncomeReq implements Serializable {
    public String userId;
}
