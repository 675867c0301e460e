// Stand-in for debugdrawer-timber's Intents: starts an activity only when some app can handle the intent.
package io.palaima.debugdrawer.timber.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class Intents {
    private Intents() {
    }

    public static boolean maybeStartActivity(Context context, Intent intent) {
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
