/*
 * Reports whether location can be obtained by asking the system LocationManager for its enabled
 * providers and accepting the network, GPS or passive provider.
 */
package com.jaldedex.msign.util;

import android.content.Context;
import android.location.LocationManager;

import java.util.List;

public class GPSUtils {

    /**
     * 检查定位服务是否可用（网络、GPS或被动定位）
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Passing true limits the list to enabled providers; all three branches set the same flag,
        // so any one of them is enough for true.
        List<String> accessibleProviders = locationManager.getProviders(true);
        boolean canGetLocation = false;
        if (accessibleProviders.contains(LocationManager.NETWORK_PROVIDER)) {
            canGetLocation = true;
        } else if (accessibleProviders.contains(LocationManager.GPS_PROVIDER)) {
            canGetLocation = true;
        } else if (accessibleProviders.contains(LocationManager.PASSIVE_PROVIDER)) {
            canGetLocation = true;
        }

        return canGetLocation;
    }
}
