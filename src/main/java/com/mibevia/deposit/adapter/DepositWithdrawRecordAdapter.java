package com.mibevia.deposit.adapter;

import com.mibevia.deposit.beans.response.DepositWithdrawRecordResp.Data.DepositWithdrawInfo;

import java.util.List;

/** One withdrawal per row, shown as a top-up row is: time, amount, status. */
public class DepositWithdrawRecordAdapter extends RechargeRecordAdapter {

    public DepositWithdrawRecordAdapter(List<DepositWithdrawInfo> records) {
        super(records);
    }
}
