package com.mibevia.app.adapter;

import com.mibevia.app.beans.response.FindInvesterResp;

import java.util.List;

/** Investors of a worry-free plan, shown as the investor rows of a bid. */
public class InvesterRecordAdapter extends InvestRecordAdapter2 {

    @SuppressWarnings("unchecked")
    public void setData(List<? extends FindInvesterResp.Data.InvesterInfo> investors) {
        setInvesters((List<FindInvesterResp.Data.InvesterInfo>) investors);
    }
}
