/*
 * Pairs a nickname with a personal signature, both kept as public strings.
 */
package com.mibevia.app.beans.bean;

public class PersonalInfo {
    public String nickName;
    public String personalSign;
}
