/*
 * Mutable static fields that screens read and write directly, with no locking and no saving, so
 * values last only as long as the process. Every field starts at false, 0 or null, except
 * gestureCheckEnabled, which starts true. Other code in this package writes some of them:
 * LoadingUtils.setLoggedIn sets justLoggedIn, and MXShareUtils.onResume sets shareFlag after a
 * share returns.
 */
package com.mibevia.app.utils;

/** Process-wide state that screens share. */
public final class AppState {
    public static boolean isActive;
    public static boolean gestureCheckEnabled = true;
    public static boolean gestureEnabled;
    public static boolean allowMobileDataImages;
    public static boolean justLoggedIn;
    public static boolean synced;
    public static boolean sessionRefreshFlag;
    public static boolean showTradeCodeGuide;
    public static boolean showOpenAccountNotice;
    public static boolean pendingOpenAccountCheck;
    public static boolean incomePromptShown;
    public static boolean shareFlag;
    public static boolean scrollDown;
    public static int userType;
    public static int depositUserType;
    public static int hideActiveTabFlag;
    public static int unreadMsgCount;
    public static int unreadMessageCount;
    public static int unreadNoticeCount;
    public static int lastVisiblePosition;
    public static String switchH5Url;
    public static String userEmail;
    public static String maskedPhone;

    private AppState() {
    }
}
