package com.mibevia.reactive.beans.response;

import com.app.mobile.base.response.BaseResp;

public class FindUserComplianceScoreResp extends BaseResp {
    public Data data;

    public static class Data {
        public String complianceScore;
    }
}
