/*
 * Serializable request with versionNum, type and amount, all strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class SaveUserReq implements Serializable {
    public String versionNum;
    public String type;
    public String amount;
}
