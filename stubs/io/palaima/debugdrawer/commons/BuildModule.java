// Stand-in for debugdrawer's BuildModule: shows the app's package, version name and version code.
package io.palaima.debugdrawer.commons;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class BuildModule extends InfoModule {
    public BuildModule(Context context) {
        super(context, "Build");
    }

    @Override
    @SuppressWarnings("deprecation")
    Map<String, String> rows() {
        Map<String, String> rows = new LinkedHashMap<String, String>();
        rows.put("Package", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            rows.put("Version", String.valueOf(info.versionName));
            rows.put("Code", String.valueOf(info.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            rows.put("Version", "unknown");
        }
        return rows;
    }
}
