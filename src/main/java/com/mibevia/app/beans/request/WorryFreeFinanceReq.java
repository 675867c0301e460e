/*
 * Serializable request with order and userId as strings, and pageNo and pageSize as ints.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class WorryFreeFinanceReq implements Serializable {
    public String order;
    public int pageNo;
    public int pageSize;
    public String userId;
}
