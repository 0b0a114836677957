/*
 * Reports whether the device has a connected active network.
 */
package com.renraria.commonlibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Phone state helpers.
 */
public class PhoneUtils {

    /**
     * True when the active network is connected.
     */
    public static boolean hasNetWork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service, the device counts as offline.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network (null) counts as not connected, the same as a network that is present
        // but not connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
