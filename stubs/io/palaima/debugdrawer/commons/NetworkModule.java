// Stand-in for debugdrawer's NetworkModule: shows the active network's type and state.
package io.palaima.debugdrawer.commons;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class NetworkModule extends InfoModule {
    public NetworkModule(Context context) {
        super(context, "Network");
    }

    @Override
    @SuppressWarnings("deprecation")
    Map<String, String> rows() {
        Map<String, String> rows = new LinkedHashMap<String, String>();
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null) {
                rows.put("Network", "none");
            } else {
                String type = info.getTypeName() != null ? info.getTypeName() : "type " + info.getType();
                String subtype = info.getSubtypeName();
                rows.put("Network", subtype == null || subtype.isEmpty() ? type : type + " " + subtype);
                rows.put("State", String.valueOf(info.getState()));
            }
        } catch (SecurityException e) {
            rows.put("Network", "no permission");
        }
        return rows;
    }
}
