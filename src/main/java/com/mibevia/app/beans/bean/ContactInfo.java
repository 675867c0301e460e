/*
 * Serializable contact record with a name, a mobile phone and a sort key, with a setter for each
 * of the three fields and a getter only for the sort key.
 */
package com.mibevia.app.beans.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * adding or removing members changes it.
 */
public class ContactInfo implements Serializable {
    public String name;
    public String mobilePhone;
    public String sortLetters;

    public void setName(String name) {
        this.name = name;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
