package com.mibevia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.mibevia.app.adapter.CalendarDayAdapter;

/**
 * A month grid. Its adapter is a CalendarDayAdapter, which holds the month's day data.
 */
public class CalendarView extends GridView {
    public enum MonthShowMode {
        CURRENT_MONTH_ONLY, WITH_ADJACENT_MONTHS
    }

    public enum RowsShowMode {
        ALL, USED
    }

    public enum TitleShowMode {
        YES, NO
    }

    private final CalendarDayAdapter adapter;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
        adapter = new CalendarDayAdapter(context);
        setAdapter(adapter);
    }

    public void setDateTime(long timeMillis) {
        adapter.setDate(timeMillis);
    }

    public void setMonthShowMode(MonthShowMode mode) {
        adapter.showAdjacentMonths = mode == MonthShowMode.WITH_ADJACENT_MONTHS;
        adapter.notifyDataSetChanged();
    }

    public void setRowsShowMode(RowsShowMode mode) {
        adapter.showAllRows = mode == RowsShowMode.ALL;
        adapter.notifyDataSetChanged();
    }

    public void setTitleShowMode(TitleShowMode mode) {
        adapter.showTitle = mode == TitleShowMode.YES;
        adapter.notifyDataSetChanged();
    }
}
