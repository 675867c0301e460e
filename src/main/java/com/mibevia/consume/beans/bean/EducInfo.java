/*
 * Holds a single graduate school name as a public, mutable field.
 */
package com.mibevia.consume.beans.bean;

public class EducInfo {
    public String graduateSchool;
}
