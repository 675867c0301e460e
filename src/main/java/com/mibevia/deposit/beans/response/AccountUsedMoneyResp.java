package com.mibevia.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;
import com.mibevia.deposit.beans.bean.AccountUsedMoneyInfo;

import java.util.List;

public class AccountUsedMoneyResp extends BaseResp {
    public Data data;

    public static class Data {
        public long nowTime;
        public int totalRow;
        public String availableAmount, monthInvestAmount;
        public List<AccountUsedMoneyInfo> list;
    }
}
