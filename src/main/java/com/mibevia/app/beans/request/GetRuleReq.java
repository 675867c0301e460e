/*
 * Serializable request holding one int borrowType, which is 0 unless set.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class GetRuleReq implements Serializable {
    public int borrowType;
}
