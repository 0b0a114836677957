/*
 * Shows a text as a toast, for either the short or the long system duration.
 */
package com.renraria.commonlibrary.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts.
 */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, String text) {
        // LENGTH_LONG keeps the toast up longer than LENGTH_SHORT.
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
