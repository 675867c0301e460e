/*
 * Serializable request holding a user id and an amount, both strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class CaculateWithdrawCostReq implements Serializable {
    public String userId;
    public String amount;
}
