/*
 * Holds a contact's name and phone, plus the relation given both as a name and as a code.
 */
package com.mibevia.app.beans.bean;

public class ContactInfoDetail {
    public String contactName;
    public String contactPhone;
    public String contactRelationName;
    public String contactRelationCode;
}
