/*
 * Adds a data holder with a single double fee, which is 0.0 when unset.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class CaculateWithdrawCostResp extends BaseResp {
    public Data data;

    public static class Data {
        public double fee;
    }
}
