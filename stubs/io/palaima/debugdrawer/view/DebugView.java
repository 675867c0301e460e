// Stand-in for debugdrawer's DebugView: a vertical, scrolling list of each module's view that forwards the host's lifecycle calls.
package io.palaima.debugdrawer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import io.palaima.debugdrawer.base.DebugModule;

import java.util.ArrayList;
import java.util.List;

public class DebugView extends LinearLayout {
    private final LinearLayout container;
    private final List<DebugModule> modules = new ArrayList<DebugModule>();

    public DebugView(Context context) {
        this(context, null);
    }

    public DebugView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        container = new LinearLayout(context);
        container.setOrientation(VERTICAL);
        scrollView.addView(container, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void modules(DebugModule... debugModules) {
        modules.clear();
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (DebugModule module : debugModules) {
            modules.add(module);
            View view = module.onCreateView(inflater, container);
            if (view != null) {
                container.addView(view);
            }
        }
    }

    public void onResume() {
        for (DebugModule module : modules) {
            module.onResume();
        }
    }

    public void onPause() {
        for (DebugModule module : modules) {
            module.onPause();
        }
    }

    public void onStart() {
        for (DebugModule module : modules) {
            module.onStart();
        }
    }

    public void onStop() {
        for (DebugModule module : modules) {
            module.onStop();
        }
    }
}
