package com.app.mobile.base;

/** Receives an action code with its payload from a view, adapter or helper. */
public interface ActionListener {

    void onAction(int which, Object target);
}
