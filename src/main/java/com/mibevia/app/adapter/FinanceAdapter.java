/*
 * Extends the product list adapter with a per-second countdown for products that have not opened.
 * investStartTimeStamp holds the milliseconds left until the start. elapse subtracts time from
 * every positive value, never going below 0. getView adds the formatted remainder to the title
 * while it stays positive. startCountdown first subtracts the time spent away, then runs tick on
 * the Handler every second until stopCountdown removes it.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.mobile.base.util.DateFormatUtils;
import com.mibevia.R;
import com.mibevia.app.beans.response.FinanceItem;

import java.util.List;

/** Product rows whose not-yet-open products count down to their start time each second. */
public class FinanceAdapter extends FinanceItemAdapter2 {

    private final List<? extends FinanceItem> products;
    private final Handler handler = new Handler();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The list is refreshed only while some product was still counting. The tick reposts
            // itself either way, so it keeps running until stopCountdown.
            if (elapse(1000)) {
                notifyDataSetChanged();
            }
            handler.postDelayed(this, 1000);
        }
    };

    @SuppressWarnings("unchecked")
    public FinanceAdapter(Context context, List<? extends FinanceItem> products, String tabType) {
        // The unchecked cast lets callers pass lists of FinanceItem subtypes to the parent
        // constructor.
        super(context, (List<FinanceItem>) products, tabType);
        this.products = products;
    }

    public FinanceAdapter(Context context, List<FinanceItem> products) {
        this(context, products, "preferenceFinance");
    }

    /** Takes off the time spent away from the page, then ticks every second. */
    public void startCountdown(long awayMillis) {
        // Removing any pending tick first keeps repeated starts from running two loops.
        stopCountdown();
        elapse(awayMillis);
        notifyDataSetChanged();
        handler.postDelayed(tick, 1000);
    }

    public void stopCountdown() {
        handler.removeCallbacks(tick);
    }

    private boolean elapse(long millis) {
        boolean counting = false;
        for (FinanceItem product : products) {
            if (product.investStartTimeStamp > 0) {
                // Clamps at 0: 800 ms left minus 1000 gives 0, after which the product no longer
                // counts down.
                product.investStartTimeStamp = Math.max(0, product.investStartTimeStamp - millis);
                counting = true;
            }
        }
        return counting;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        FinanceItem product = products.get(position);
        if (product.investStartTimeStamp > 0) {
            ((TextView) view.findViewById(R.id.tv_title)).setText(product.getTitle() + "  "
                    + DateFormatUtils.formatCountdown(product.investStartTimeStamp) + "后开始");
        }
        return view;
    }
}
