package com.mibevia.app.utils;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Message;

/**
 * Customer-service messages (Rong IM): the unread count, kept in AppState.unreadMsgCount and
 * GlobalValues.serviceCount, the latest message, and the listeners told about them.
 */
public final class MessageManager {
    public static class MessageItem {
        public String content;
        public long time;
    }

    public static abstract class MessageListener {
        public void onUnreadCountChanged(int unreadCount) {
        }

        public void onLatestMessage(MessageItem item) {
        }

        public void onMessageReceived(Message message) {
        }
    }

    private static final List<MessageListener> listeners = new ArrayList<>();
    private static MessageItem latest;

    private MessageManager() {
    }

    public static void init() {
        listeners.clear();
        latest = null;
        AppState.unreadMsgCount = 0;
        GlobalValues.serviceCount = 0;
    }

    /** Full refresh after sign-in: reloads the session state and marks it synced. */
    public static void refresh() {
        AppState.synced = true;
        AppState.sessionRefreshFlag = true;
        refresh(null);
    }

    public static void refresh(MessageListener listener) {
        refreshUnreadCount();
        if (listener != null) {
            listener.onUnreadCountChanged(AppState.unreadMsgCount);
            if (latest != null) {
                listener.onLatestMessage(latest);
            }
        }
    }

    public static void refreshUnreadCount() {
        GlobalValues.serviceCount = AppState.unreadMsgCount;
        for (MessageListener l : new ArrayList<>(listeners)) {
            l.onUnreadCountChanged(AppState.unreadMsgCount);
        }
    }

    public static void getLatestMessage(MessageListener listener) {
        if (latest != null) {
            listener.onLatestMessage(latest);
        }
    }

    public static void addMessageListener(MessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Entry for a message from the IM client: counts it unread, keeps it as the latest and tells the listeners. */
    public static void onReceived(Message message, MessageItem item) {
        latest = item;
        AppState.unreadMsgCount++;
        for (MessageListener l : new ArrayList<>(listeners)) {
            l.onMessageReceived(message);
            l.onLatestMessage(item);
        }
        refreshUnreadCount();
    }
}
