// Stand-in for Rong IM's RongIM, a service that cannot be had here: no client is connected unless a test's own call
// connects one, and a chat that is started is only recorded.
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.RongIMClient;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static volatile RongIMClient client;
    private static volatile String lastChat;

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void setTestConnected(boolean connected) {
        client = connected ? new RongIMClient() : null;
        lastChat = null;
    }

    public static String getLastChat() {
        return lastChat;
    }

    public RongIMClient getRongIMClient() {
        return client;
    }

    public void startCustomerServiceChat(Context context, String customerServiceId, String title) {
        lastChat = customerServiceId + "/" + title;
    }
}
