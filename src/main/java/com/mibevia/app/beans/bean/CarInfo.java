/*
 * Holds one sort key string, read back through getSortLetters; the field is also public.
 */
package com.mibevia.app.beans.bean;

public class CarInfo {
    public String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }
}
