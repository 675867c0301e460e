/*
 * Response with four sections, borrowSet, newBorrow, fineBorrow and redemption, each carrying its
 * own highTagList of strings. The redemption section holds nothing but its tags. The sections
 * differ in how they type their numbers, so code that reads them must handle each section's types
 * separately.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.List;

public class RecommendBorrowInfoResp extends BaseResp {
    public DataEntity data;

    public static class DataEntity {
        public BorrowSetEntity borrowSet;
        public NewBorrowEntity newBorrow;
        public FineBorrowEntity fineBorrow;
        public RedemptionEntity redemption;

        public static class BorrowSetEntity {
            public int borrowSetId;
            public String borrowSetName;
            public String remainingCapital;
            public String loanPeriod;
            public String annualRate;
            public int status;
            /**
             * leaveToInvest is a long, the only long in any of the four sections.
             */
            public long leaveToInvest;
            public List<String> highTagList;
        }

        public static class NewBorrowEntity {
            public int borrowId;
            public String highTitle;
            public String remainingCapital;
            public String loanPeriod;
            public String loanPeriodtype;
            /**
             * newBorrow splits its rate into itselfRate and additionalRate as doubles, while
             * borrowSet and fineBorrow keep a single annualRate string, so the two shapes need
             * different display code.
             */
            public double itselfRate;
            public double additionalRate;
            public int status;
            public List<String> highTagList;
        }

        public static class FineBorrowEntity {
            public int borrowId;
            public String highTitle;
            public String remainingCapital;
            public String loanPeriod;
            public String annualRate;
            public int status;
            public List<String> highTagList;
        }

        public static class RedemptionEntity {
            public List<String> highTagList;
        }
    }
}
