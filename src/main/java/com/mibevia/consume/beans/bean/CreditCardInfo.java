/*
 * Plain holder of credit-card details passed through EventBus between the two credit-card screens.
 */
package com.mibevia.consume.beans.bean;

public class CreditCardInfo {
    public String name;
    public String num;
    public String limit;
    public String email;
    public String emailpwd;
    public String emailSinglepwd;
    public Class<?> clazz;
}
