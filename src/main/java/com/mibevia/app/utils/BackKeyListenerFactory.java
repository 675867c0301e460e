/*
 * A single key listener that passes each key event to DialogUtils.isBackKey. It keeps no state, so
 * the one instance created at class load serves every dialog.
 */
package com.mibevia.app.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListenerFactory implements DialogInterface.OnKeyListener {
    private static final BackKeyListenerFactory instance = new BackKeyListenerFactory();
    private BackKeyListenerFactory() {
    }
    public static DialogInterface.OnKeyListener getInstance() {
        return instance;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return DialogUtils.isBackKey(dialog, keyCode, event);
    }
}
