/*
 * Serializable request whose only field, num, is a string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class ActiveReq implements Serializable {
    public String num;
}
