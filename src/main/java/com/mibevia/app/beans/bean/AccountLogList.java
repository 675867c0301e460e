/*
 * Serializable record for one funds-list entry: a createTime timestamp, a title, an amount kept as
 * text, and an income-or-expense flag.
 */
package com.mibevia.app.beans.bean;

import java.io.Serializable;

/**
 * 资金列表
 */
public class AccountLogList implements Serializable{
    public AccountLogList() {

    }

    public AccountLogList(long createTime) {
        this.createTime = createTime;
    }

    /**
     *
     * @Fields createTime :时间戳
     */
    public long createTime;

    /**
     * 标题
     */
    public String title;
    /**
     * 金额
     */
    public String amount;
    /**
     * 零钱收支状态
     */
    public boolean incomeSign;
}
