package com.mibevia.deposit.beans.bean;

public class AccountUsedMoneyInfo {
    public String title, amount;
    public long createTime;
    public boolean incomeSign;

    public AccountUsedMoneyInfo() {
    }

    public AccountUsedMoneyInfo(long createTime) {
        this.createTime = createTime;
    }
}
