/*
 * Serializable request holding one int borrowSetId, which is 0 unless set.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class WorryFreeFinanceDetailReq implements Serializable {
    public int borrowSetId;
}
