package com.jaldedex.msign.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and density.
 */
public class DisplayUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Pixels per dp, e.g. 2.0 on an xhdpi screen.
     */
    public static float getScreenDensity(Context context) {
        return getDisplayMetrics(context).density;
    }
}
