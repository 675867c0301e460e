/*
 * BaseResp subclass whose data payload shares most field names with BorrowReq. It holds the
 * borrower info id, credit holder details with email passwords, company name with address codes
 * and names, office phone, income, university and the other contact. It also adds an emergency
 * contact phone beside the batch id. All values are strings, so numbers such as the amount must be
 * parsed by whoever reads them.
 */
package com.mibevia.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class GetInfoFilledInResp extends BaseResp {
    public Data data;

    public static class Data implements Serializable {
        public String lnBorrowerInfoId;
        public String creditHolderName;
        public String creditNo;
        public String creditAmount;
        public String creditEmail;
        public String emailPwd;
        public String emailIndependentPwd;
        public String companyName;
        public String companyAddressProvinceCode;
        public String companyAddressCityCode;
        public String companyAddressCountyCode;
        public String companyAddressProvinceName;
        public String companyAddressCityName;
        public String companyAddressCountyName;
        public String companyDetailedAddress;
        public String officePhone;
        public String monthlyIncomeCode;
        public String monthlyIncomeName;
        public String graduatedUniversity;
        public String otherContactName;
        public String otherContactPhone;
        public String otherRelationName;
        public String otherRelationCode;
        public String emergencyContactPhone;
        public String emergencyBatchId;
    }
}
