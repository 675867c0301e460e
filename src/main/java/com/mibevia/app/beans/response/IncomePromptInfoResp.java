/*
 * Response holder whose data object carries two strings, investTitelStatus and investTitel,
 * spelled as they stand.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class IncomePromptInfoResp extends BaseResp {
    public Data data;

    public static class Data {
        public String investTitelStatus;
        public String investTitel;
    }
}
