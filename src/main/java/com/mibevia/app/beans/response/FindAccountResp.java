/*
 * Adds a data holder of two doubles, availableAmount and enableInvestAmount, each 0.0 when unset.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class FindAccountResp extends BaseResp {
    public Data data;

    public static class Data {
        public double availableAmount;
        public double enableInvestAmount;
    }
}
