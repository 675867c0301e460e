/*
 * One entry with a title, an integral value kept as a string, and a creation time as a long.
 */
package com.mibevia.app.beans.bean;

public class IntegralDetail {
    public String title;
    public String integral;
    public long createTime;
}
