/*
 * Plain holder of employer details: company name, address as province, city and county codes with
 * names, office phone and monthly income.
 */
package com.mibevia.consume.beans.bean;

public class WorkMessage {
    public String companyName;
    public String companyProvinceCode;
    public String companyCityCode;
    public String companyCountyCode;
    public String companyProvinceName;
    public String companyCityName;
    public String companyCountyName;
    public String companyDetailedAddress;
    public String officePhone;
    public String monthlyIncomeCode;
    public String monthlyIncomeName;
}
