// Stand-in for Rong IM's RongIM, a service that cannot be had here: no client is ever connected and chats are not opened.
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.RongIMClient;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public RongIMClient getRongIMClient() {
        return null;
    }

    public void startCustomerServiceChat(Context context, String customerServiceId, String title) {
    }
}
