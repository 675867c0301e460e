package com.mibevia.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

public class DepositRechargeCallBackResp extends BaseResp {
    public Object data;
}
