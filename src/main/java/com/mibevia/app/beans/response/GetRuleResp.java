/*
 * Rule text response. FinanceBaseFragment tests the inherited result for "1", not Data.result, and
 * renders ruleContent as HTML.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class GetRuleResp extends BaseResp {
    public Data data;

    public static class Data {
        public String result;
        public String ruleContent;
    }
}
