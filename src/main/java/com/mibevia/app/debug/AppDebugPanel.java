/*
 * Debug drawer module that shows one block of text with the app version, channel, logged-in user
 * ID, device identity and current server URL. onCreateView builds the TextView and fills it at
 * once by calling onResume. onResume rebuilds the text on every call, so values changed since the
 * view was created appear when the drawer resumes.
 */
package com.mibevia.app.debug;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibevia.app.base.MinxinApplication;

import io.palaima.debugdrawer.base.DebugModule;

public class AppDebugPanel implements DebugModule {
    private TextView text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // Falls back to the application context when no parent is given.
        text = new TextView(parent != null ? parent.getContext() : MinxinApplication.getAppContext());
        onResume();
        return text;
    }

    @Override
    public void onResume() {
        MinxinApplication app = MinxinApplication.getInstance2();
        // Skips the update if onResume runs before onCreateView has built the view.
        if (text != null) {
            text.setText("版本: " + app.getVersionName() + "\n渠道: " + app.getChannel() + "\n用户ID: " + app.getLoginUserId()
                    + "\n设备: " + app.getDeviceIdentity() + "\n接口: " + ServerUrlConfig.getInstance().getUrl());
        }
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
