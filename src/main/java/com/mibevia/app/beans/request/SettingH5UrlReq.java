/*
 * Serializable request carrying a single typeSign string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class SettingH5UrlReq implements Serializable {
    public String typeSign;
}
