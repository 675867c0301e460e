/*
 * Serializable wrapper around one string field, lnIdCardInfo, with no behaviour.
 */
package com.mibevia.consume.beans.bean;

import java.io.Serializable;

public class lnIdCardInfoReq implements Serializable {
    public String lnIdCardInfo;
}
