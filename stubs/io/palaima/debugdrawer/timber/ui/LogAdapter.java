// Stand-in for debugdrawer-timber's LogAdapter: a list adapter showing one TextView per log entry, coloured by priority.
package io.palaima.debugdrawer.timber.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.palaima.debugdrawer.timber.model.LogEntry;

import java.util.ArrayList;
import java.util.List;

public class LogAdapter extends BaseAdapter {
    private List<LogEntry> logs = new ArrayList<LogEntry>();

    /** Shows the given list itself, so entries added later through addLog also land in it. */
    public void setLogs(List<LogEntry> logs) {
        this.logs = logs;
        notifyDataSetChanged();
    }

    public void addLog(LogEntry entry) {
        logs.add(entry);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public LogEntry getItem(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        LogEntry entry = getItem(position);
        view.setTypeface(Typeface.MONOSPACE);
        view.setText(entry.prettyPrint());
        view.setTextColor(color(entry.getPriority()));
        return view;
    }

    private static int color(int priority) {
        switch (priority) {
            case Log.ERROR:
            case Log.ASSERT:
                return Color.RED;
            case Log.WARN:
                return Color.rgb(0xE0, 0x80, 0x00);
            case Log.INFO:
                return Color.rgb(0x00, 0x80, 0x00);
            case Log.DEBUG:
                return Color.BLUE;
            default:
                return Color.GRAY;
        }
    }
}
