package com.renraria.commonlibrary.util;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DipUtils {

    /**
     * Rounds to the nearest pixel, e.g. 5 dp at density 2.75 gives 14.
     */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
