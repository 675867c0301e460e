// Stand-in for Umeng analytics' MobclickAgent, a service that cannot be had here: the called members do nothing.
package com.umeng.analytics;

public class MobclickAgent {
    private MobclickAgent() {
    }

    public static void openActivityDurationTrack(boolean enabled) {
    }
}
