package com.mibevia.app.adapter;

import android.content.Context;

import com.mibevia.app.beans.bean.WorryFreeFinanceInfo;

import java.util.List;

/** Worry-free plan rows, counting down to each plan's start like the product list. */
public class FinanceListAdapter extends FinanceAdapter {

    public FinanceListAdapter(Context context, List<WorryFreeFinanceInfo> plans) {
        super(context, plans, "commonFinance");
    }

    public void startTimer(long awayMillis) {
        startCountdown(awayMillis);
    }

    public void stopTimer() {
        stopCountdown();
    }
}
