/*
 * Adds a data holder that declares three doubles on one line, each 0.0 when unset.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class FundAssetInfoResp extends BaseResp {
    public Data data;

    public static class Data {
        public double profit_yesterday, total_assets, profit_total;
    }
}
