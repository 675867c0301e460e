// Stand-in for the Tencent (QQ) sign-in/share SDK, a service that cannot be had here: an instance that handles no results.
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;

public class Tencent {
    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
