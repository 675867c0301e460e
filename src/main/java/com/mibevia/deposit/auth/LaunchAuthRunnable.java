/*
 * Carries an activity and the XML builder from startAuth so the plugin launch can be posted with
 * runOnUiThread. run passes both to ChinaPayAuth.launchInitialize, which reads the builder's text
 * only at that point.
 */
package com.mibevia.deposit.auth;

import android.app.Activity;

final class LaunchAuthRunnable implements Runnable
{

    private final Activity activity;
    private final StringBuilder builder;

    private LaunchAuthRunnable(Activity activity, StringBuilder stringbuilder)
    {
        this.activity = activity;
        builder = stringbuilder;
    }

    public static Runnable create(Activity activity, StringBuilder stringbuilder)
    {
        return new LaunchAuthRunnable(activity, stringbuilder);
    }

    @Override
    public void run()
    {
        ChinaPayAuth.launchInitialize(activity, builder);
    }

}
