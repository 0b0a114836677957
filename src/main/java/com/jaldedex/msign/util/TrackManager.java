/*
 * Connects the app to RaygunClient error reporting. enableRaygun initialises the client with the
 * application and turns on crash reporting. When an activity is in front, it also turns on
 * real-user monitoring and sets a version label of the form "Android versionName.versionCode".
 * trackLoggedUser attaches the cached user id and email to later reports, and trackAPIError sends
 * a synthetic Throwable describing a failed API call, tagged with the same version label.
 */
package com.jaldedex.msign.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jaldedex.msign.base.MApplication;
import com.raygun.raygun4android.RaygunClient;
import com.raygun.raygun4android.messages.shared.RaygunUserInfo;

import java.util.Arrays;
import java.util.Map;

public class TrackManager {

    public void enableRaygun() {
        RaygunClient.init(MApplication.getmApplication());
        RaygunClient.enableCrashReporting();
        // Without a current activity, only crash reporting is enabled and no version label is set.
        if(MApplication.getmApplication().getCurrentActivity() != null) {
            RaygunClient.enableRUM(MApplication.getmApplication().getCurrentActivity());

            String pName = MApplication.getmApplication().getCurrentActivity().getPackageName();
            PackageInfo info = null;
            try {
                info = MApplication.getmApplication().getCurrentActivity().getPackageManager().getPackageInfo(pName, 0);
                RaygunClient.setVersion("Android " + info.versionName + "." + info.versionCode);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void trackLoggedUser() {
        String userId = CacheUtils.getUserId();
        // Reports sent after this call carry the cached user id and email.
        RaygunUserInfo userInfo = new RaygunUserInfo(userId);
        userInfo.setFullName("Name-"+CacheUtils.getUser_email());
        userInfo.setEmail(CacheUtils.getUser_email());
        RaygunClient.setUser(userInfo);
    }

    public void trackAPIError(String url, String methodName, String errorMessage, Map errorCodeMap) {

        // Nothing is sent when no activity is current or the package lookup fails.
        if(MApplication.getmApplication().getCurrentActivity() != null) {
            RaygunClient.enableRUM(MApplication.getmApplication().getCurrentActivity());

            String pName = MApplication.getmApplication().getCurrentActivity().getPackageName();
            PackageInfo info = null;
            try {
                info = MApplication.getmApplication().getCurrentActivity().getPackageManager().getPackageInfo(pName, 0);
                String version = "Android " + info.versionName + "." + info.versionCode;
                // The message joins the url, error message and method name with "--". The tags are
                // "Android" and the version label, and errorCodeMap goes along as custom data.
                RaygunClient.send(new Throwable(url+"--"+errorMessage+"--"+methodName), Arrays.asList("Android", version), errorCodeMap);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

    }
}
