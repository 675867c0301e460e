// Stand-in for debugdrawer's DeviceModule: shows the device's make, model, Android version and screen.
package io.palaima.debugdrawer.commons;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceModule extends InfoModule {
    public DeviceModule(Context context) {
        super(context, "Device");
    }

    @Override
    Map<String, String> rows() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Map<String, String> rows = new LinkedHashMap<String, String>();
        rows.put("Make", Build.MANUFACTURER);
        rows.put("Model", Build.MODEL);
        rows.put("Release", Build.VERSION.RELEASE);
        rows.put("API", String.valueOf(Build.VERSION.SDK_INT));
        rows.put("Resolution", metrics.widthPixels + "x" + metrics.heightPixels);
        rows.put("Density", metrics.densityDpi + "dpi");
        return rows;
    }
}
