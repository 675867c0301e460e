/*
 * Serializable request carrying a single type string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class SwitchTypeReq implements Serializable {
    public String type;
}
