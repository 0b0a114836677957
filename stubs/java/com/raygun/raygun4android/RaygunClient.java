// Stand-in for the Raygun4Android crash-reporting client (com.raygun.raygun4android): only the members this app calls.
package com.raygun.raygun4android;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.raygun.raygun4android.messages.shared.RaygunUserInfo;

import java.util.List;
import java.util.Map;

/**
 * Keeps the version and user in memory and writes crashes and reports to the log. Nothing is
 * sent anywhere.
 */
public final class RaygunClient {
    private static final String TAG = "RaygunClient";

    private static Application application;
    private static boolean crashReporting;
    private static String version;
    private static RaygunUserInfo user;

    private RaygunClient() {
    }

    public static synchronized void init(Application app) {
        application = app;
    }

    /** Logs uncaught exceptions, then passes them on to the handler that was installed before. */
    public static synchronized void enableCrashReporting() {
        if (crashReporting) {
            return;
        }
        crashReporting = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                Log.e(TAG, "Crash (version " + getVersion() + ", user " + getUser() + ")", error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }

    public static void enableRUM(Activity activity) {
        Log.i(TAG, "Real user monitoring on " + activity.getClass().getName());
    }

    public static synchronized void setVersion(String newVersion) {
        version = newVersion;
    }

    public static synchronized String getVersion() {
        return version;
    }

    public static synchronized void setUser(RaygunUserInfo newUser) {
        user = newUser;
    }

    public static synchronized RaygunUserInfo getUser() {
        return user;
    }

    /** Logs the error with its tags and custom data instead of sending it. */
    public static void send(Throwable error, List tags, Map customData) {
        Log.e(TAG, "Report tags=" + tags + " data=" + customData + " version=" + getVersion()
                + " user=" + getUser(), error);
    }
}
