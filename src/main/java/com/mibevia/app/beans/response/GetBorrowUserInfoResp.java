/*
 * Adds a data holder that groups one borrower's profile into six nested parts and a list of
 * AuthType attachments. Data and every class inside it are non-static inner classes. Each instance
 * therefore holds a reference to its enclosing instance and can only be built through one, for
 * example response.new Data() and then data.new Loancar(). All of them implement Serializable.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

public class GetBorrowUserInfoResp extends BaseResp {
    public Data data;

    /**
     * Because Data is an inner class, its serialized form includes the enclosing
     * GetBorrowUserInfoResp through the hidden outer reference.
     */
    public class Data implements Serializable {
        public Description description;
        public BorrowUserMsg borrowUserMsg;
        public Loancar loancar;
        public Loanhouse loanhouse;
        public CreditRecord creditRecord;
        public AuthStatus authStatus;
        /**
         * attachs holds AuthType entries, each a title with a list of image urls.
         */
        public ArrayList<AuthType> attachs;

        /**
         * Description wraps a single string also named description, so the text is read as
         * data.description.description.
         */
        public class Description implements Serializable {
            public String description;
        }

        /**
         * BorrowUserMsg keeps almost everything as strings, including age and monthIncome.
         * professionTypeNum is its only int and defaults to 0, alongside the string
         * professionType.
         */
        public class BorrowUserMsg implements Serializable {
            public int professionTypeNum;
            public String professionType;
            public String name;
            public String realName;
            public String sex;
            public String age;
            public String education;
            public String maritalStatus;
            public String industry;
            public String house;
            public String houseloan;
            public String car;
            public String carloan;
            public String address;
            public String position;
            public String workyear;
            public String monthIncome;
            public String companyType;
            /**
             * comanpyType is a separate field from companyType above; setting one leaves the other
             * unchanged.
             */
            public String comanpyType;
            public String businessLicences;
            public String runningRange;
            public String setUpDate;
        }

        /**
         * Loancar holds ten string fields; even carCost and kilometers are text, so arithmetic on
         * them needs parsing first.
         */
        public class Loancar implements Serializable {
            public String carBrand;
            public String kilometers;
            public String engineNumber;
            public String vehicleModel;
            public String carNumber;
            public String carCostDate;
            public String carCost;
            public String isImported;
            public String transfer;
            public String carRankNumber;
        }

        /**
         * Loanhouse holds sixteen string fields. Area, amount and flags such as houseIsMortgage
         * and isFrozen are text rather than numbers or booleans.
         */
        public class Loanhouse implements Serializable {
            public String houseName;
            public String houseType;
            public String buildYear;
            public String houseNature;
            public String commonSituation;
            public String houseAssetCost;
            public String rights;
            public String houseCoveredArea;
            public String houseIsMortgage;
            public String houseGetType;
            public String houseCostDate;
            public String houseAmount;
            public String houseUse;
            public String isFrozen;
            public String houseAddress;
            public String housePropetyNumber;
        }

        /**
         * CreditRecord keeps all nine values as doubles, counts included, so countAll reads 0.0
         * when unset and needs a cast for integer use.
         */
        public class CreditRecord implements Serializable {
            public double amount;
            public double credit;
            public double waitRepaymentAmount;
            public double repaymentAmount;
            public double sumOverdual;
            public double countSuccess;
            public double countFinish;
            public double countAll;
            public double countOverdual;
        }

        /**
         * AuthStatus pairs three status strings with three companion strings for phone, real name
         * and job.
         */
        public class AuthStatus implements Serializable {
            public String phoneAuthStatus;
            public String phoneAuth;
            public String realNameAuthStatus;
            public String realNameAuth;
            public String jobAuthStatus;
            public String jobAuth;
        }
    }
}
