/*
 * Serializable request with a user id and a personalInfo string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class PersonalInfoSettingReq implements Serializable {
    public String userId;
    public String personalInfo;
}
