package com.mibevia.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

public class CaculateDepositWithdrawFeeResp extends BaseResp {
    public Data data;

    public static class Data {
        public double fee;
    }
}
