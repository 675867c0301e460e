/*
 * Grid adapter that lays out one month as cells. It shows seven weekday titles when showTitle is
 * set, then blank leading cells so the first day falls under its weekday, then the days. setDate
 * stores the day of the month of the given time as today and moves the calendar to the first of
 * that month. dayAt maps a position to a day number, and getDay, isEnabled and getView all work
 * from it. Cells outside the month are disabled and grey. Today gets a filled orange circle, and a
 * day whose data has a reminder gets an outlined one.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibevia.app.beans.response.SignInResp;

import java.util.Calendar;
import java.util.List;

/**
 * The cells of a CalendarView: an optional weekday title row, then the days of one month from
 * Sunday on. calendarDatas holds one entry per day of the month, the first day first; a day with a
 * reminder is marked.
 */
public class CalendarDayAdapter extends BaseAdapter {
    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Shared empty entry for cells without data, so getDay never returns null.
     */
    private static final SignInResp.Data.CalendarData NO_DAY = new SignInResp.Data.CalendarData();
    public List<SignInResp.Data.CalendarData> calendarDatas;
    public boolean showAdjacentMonths;
    public boolean showAllRows = true;
    public boolean showTitle = true;
    private final Context context;
    /**
     * Held at the first day of the shown month after each setDate, which leadingBlanks relies on.
     */
    private final Calendar month = Calendar.getInstance();
    /**
     * Day of the month from the time given to setDate. getView compares it by number alone.
     */
    private int today;

    public CalendarDayAdapter(Context context) {
        this.context = context;
        setDate(System.currentTimeMillis());
    }

    public void setDate(long timeMillis) {
        month.setTimeInMillis(timeMillis);
        today = month.get(Calendar.DAY_OF_MONTH);
        month.set(Calendar.DAY_OF_MONTH, 1);
        notifyDataSetChanged();
    }

    private int titleCells() {
        return showTitle ? 7 : 0;
    }

    private int leadingBlanks() {
        // Calendar numbers Sunday as 1, so a month starting on Wednesday (4) gets 3 blank cells.
        return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int daysInMonth() {
        return month.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Day of the month at a grid position: below 1 or above the month's length for other cells. */
    private int dayAt(int position) {
        // With titles shown and a month starting on Wednesday, position 10 gives 10 − 7 − 3 + 1 =
        // 1, the first day.
        return position - titleCells() - leadingBlanks() + 1;
    }

    /** The data of the day at a grid position; an empty entry for title, blank or missing cells. */
    public SignInResp.Data.CalendarData getDay(int position) {
        int day = dayAt(position);
        // Also guards against a short calendarDatas list: with fewer entries than days, the last
        // days come back empty.
        if (position < titleCells() || day < 1 || day > daysInMonth() || calendarDatas == null
                || day > calendarDatas.size() || calendarDatas.get(day - 1) == null) {
            return NO_DAY;
        }
        return calendarDatas.get(day - 1);
    }

    @Override
    public int getCount() {
        // Six rows fit any month. Otherwise rows round up: 3 blanks + 31 days = 34 cells, and (34
        // + 6) / 7 = 5 rows.
        int rows = showAllRows ? 6 : (leadingBlanks() + daysInMonth() + 6) / 7;
        return titleCells() + rows * 7;
    }

    @Override
    public Object getItem(int position) {
        return getDay(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        int day = dayAt(position);
        return position >= titleCells() && day >= 1 && day <= daysInMonth();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view may have shown a title or a marked day, so its size, background and
        // colour are reset below.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (36 * density)));
        cell.setGravity(Gravity.CENTER);
        cell.setBackground(null);
        cell.setTextColor(0xFF333333);
        if (position < titleCells()) {
            cell.setText(WEEKDAYS[position]);
            cell.setTextColor(0xFF999999);
            return cell;
        }
        int day = dayAt(position);
        if (day < 1 || day > daysInMonth()) {
            // Adding day − 1 to the first of the month lands in the adjacent month. Day 0 becomes
            // the previous month's last day, and day 32 of a 31-day month becomes the next month's
            // first.
            Calendar other = (Calendar) month.clone();
            other.add(Calendar.DAY_OF_MONTH, day - 1);
            cell.setText(showAdjacentMonths ? String.valueOf(other.get(Calendar.DAY_OF_MONTH)) : "");
            cell.setTextColor(0xFFCCCCCC);
            return cell;
        }
        cell.setText(String.valueOf(day));
        boolean marked = !TextUtils.isEmpty(getDay(position).reminder);
        if (day == today || marked) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            if (day == today) {
                circle.setColor(0xFFFF8A00);
                cell.setTextColor(Color.WHITE);
            } else {
                // The stroke is one dp wide, converted to pixels.
                circle.setStroke((int) density, 0xFFFF8A00);
                cell.setTextColor(0xFFFF8A00);
            }
            cell.setBackground(circle);
        }
        return cell;
    }
}
