/*
 * Response with one data object of page URL strings plus complianceQuestionState, the only int
 * among them. Callers that branch on that state must read the int rather than a string value.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class SettingH5UrlResp extends BaseResp {
    public Data data;

    public static class Data {
        public String safeEnsure;
        public String platformIntroduce;
        public String complianceQuestionUrl;
        public int complianceQuestionState;
        public String withdrawNoticeUrl;
        public String bankMsgPictureUrl;
        public String alipayExplainUrl;
        public String offlineExplainUrl;
        public String openStockAccountUrl;
    }
}
