/*
 * Serializable request holding a name and a type, both strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class AllInvestmentDataReq implements Serializable {
    public String name;
    public String type;
}
