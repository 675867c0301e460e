/*
 * Holds one View for the whole process, shared by callers. getInstance creates the single object
 * lazily under a class lock, and getView returns whatever setView last stored, or null before any
 * set.
 */
package com.mibevia.app.utils;

import android.view.View;

public class ViewEffectHelper {
    private static ViewEffectHelper instance;
    private View view;

    private ViewEffectHelper() {
    }

    public static ViewEffectHelper getInstance() {
        // The outer lock is taken on every call, so creation happens at most once even when
        // threads race; the inner lock adds nothing.
        synchronized (ViewEffectHelper.class) {
            if (instance == null) {
                synchronized (ViewEffectHelper.class) {
                    instance = new ViewEffectHelper();
                }
            }
        }
        return instance;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
