/*
 * Answers network questions through ConnectivityManager and, as a broadcast receiver, turns
 * connectivity changes into EventBus events. onReceive posts an UploadSignatureEvent whose flag is
 * true only when no connection is found; on the pre-Lollipop path it also posts a NetworkEvent
 * with the opposite flag. getNetworkStatus follows the same branching but returns a text label.
 * Before Lollipop both look at the Wi-Fi and mobile networks separately; from Lollipop on they
 * look only at the active network.
 */
package com.jaldedex.msign.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.jaldedex.msign.event.NetworkEvent;
import com.jaldedex.msign.event.UploadSignatureEvent;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class NetworkUtils extends BroadcastReceiver {

    /**
     * 判断是否有网络连接
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context or no active network both give false instead of an exception.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 判断当前网络是否为WIFI
     * @param context
     * @return
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Only an active Wi-Fi network counts; mobile data or no network gives false.
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getUuid(Context context) {
        // The context is not used; each call returns a new random UUID rather than a value tied to
        // the device.
        return (UUID.randomUUID().toString());
    }

    public static String deviceId(Context context) {
        TelephonyManager TelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // The platform gates this call behind READ_PHONE_STATE, which
        // PermissionUtil.checkPermission requests for its "phone" group.
        String imei = TelephonyMgr.getDeviceId();

        return imei ;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("网络状态发生变化");
        // The three connected branches post the same pair of events, so any connected Wi-Fi or
        // mobile network counts as online; only when both are disconnected is upload flagged true
        // and the network reported down.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo dataInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifiInfo.isConnected() && dataInfo.isConnected()) {
                EventBus.getDefault().post(new UploadSignatureEvent(false));
                EventBus.getDefault().post(new NetworkEvent(true));

            } else if (wifiInfo.isConnected() && !dataInfo.isConnected()) {
                EventBus.getDefault().post(new UploadSignatureEvent(false));
                EventBus.getDefault().post(new NetworkEvent(true));

            } else if (!wifiInfo.isConnected() && dataInfo.isConnected()) {
                EventBus.getDefault().post(new UploadSignatureEvent(false));
                EventBus.getDefault().post(new NetworkEvent(true));
            } else {
                EventBus.getDefault().post(new UploadSignatureEvent(true));
                EventBus.getDefault().post(new NetworkEvent(false));

            }
        } else {
            System.out.println("API level 大于23");
            // On this path only the active network decides, and no NetworkEvent is posted.
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                EventBus.getDefault().post(new UploadSignatureEvent(false));
            } else {
                EventBus.getDefault().post(new UploadSignatureEvent(true));
            }

        }
    }

    public static String getNetworkStatus(Context context) {
        // Maps the Wi-Fi and mobile connection states onto four labels; from Lollipop on there are
        // only two, "net well" and "no net".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo dataInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifiInfo.isConnected() && dataInfo.isConnected()) {
                return "wifi & data";
            } else if (wifiInfo.isConnected() && !dataInfo.isConnected()) {
                return "only wifi";
            } else if (!wifiInfo.isConnected() && dataInfo.isConnected()) {
                return "only data";
            } else {
                return "no net";
            }
        } else {
            System.out.println("API level 大于23");
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                return "net well";
            } else {
                return "no net";
            }
        }
    }
}
