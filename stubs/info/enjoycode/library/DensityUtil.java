// Stand-in for the enjoycode library's DensityUtil (not served by any registry): only the members this app calls.
package info.enjoycode.library;

import android.content.Context;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
