// Stand-in for the ChinaPay auth plugin's Initialize screen, a service that cannot be had here: records the request and closes with the plugin's answer.
package com.chinapay.authplugin.activity;

import android.app.Activity;
import android.os.Bundle;

import com.chinapay.authplugin.util.Utils;

public class Initialize extends Activity {
    private static volatile String lastAuthXml;

    public static String getLastAuthXml() {
        return lastAuthXml;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastAuthXml = getIntent().getStringExtra("authXml");
        Utils.finishAuth();
        finish();
    }
}
