// Stand-in helper for debugdrawer's commons modules: a titled block of "label: value" TextViews, refilled on each onResume.
package io.palaima.debugdrawer.commons;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.palaima.debugdrawer.base.DebugModule;

import java.util.Map;

abstract class InfoModule implements DebugModule {
    final Context context;
    private final String title;
    private LinearLayout list;

    InfoModule(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    abstract Map<String, String> rows();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        Context c = parent != null ? parent.getContext() : context;
        LinearLayout view = new LinearLayout(c);
        view.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (8 * c.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        TextView header = new TextView(c);
        header.setText(title);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        view.addView(header);
        list = new LinearLayout(c);
        list.setOrientation(LinearLayout.VERTICAL);
        view.addView(list);
        refresh();
        return view;
    }

    void refresh() {
        if (list == null) {
            return;
        }
        list.removeAllViews();
        for (Map.Entry<String, String> row : rows().entrySet()) {
            TextView text = new TextView(list.getContext());
            text.setText(row.getKey() + ": " + row.getValue());
            list.addView(text);
        }
    }

    @Override
    public void onResume() {
        refresh();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
