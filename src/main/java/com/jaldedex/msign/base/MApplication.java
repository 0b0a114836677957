/*
 * Runs once at process start. It keeps itself in a static for code that has no Context, and sets
 * the network base address from HostSetting before building the Retrofit client. It then opens
 * msign.db with one DaoSession for the app's lifetime and listens for connectivity changes.
 * Lifecycle callbacks keep currentActivity pointing at the resumed activity. logOut signs out of
 * Intercom, clears the cache and restarts at LoginActivity in a new task.
 */
package com.jaldedex.msign.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.jaldedex.msign.activity.LoginActivity;
import com.jaldedex.msign.dao.DaoMaster;
import com.jaldedex.msign.dao.DaoSession;
import com.jaldedex.msign.net.HostSetting;
import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.NetworkUtils;
import com.renraria.commonlibrary.net.NetConfig;
import com.renraria.commonlibrary.net.RetrofitUtils;

import io.intercom.android.sdk.Intercom;

/**
 * The application: sets up the backend client and the local database, and knows which activity is
 * in front.
 */
public class MApplication extends Application {
    /**
     * Null until onCreate runs, so getmApplication returns null if it is called before then.
     */
    private static MApplication mApplication;
    private DaoSession daoSession;
    private Activity currentActivity;

    public static MApplication getmApplication() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        NetConfig.BASE_URL = HostSetting.host(this);
        RetrofitUtils.getInstance(this).build();
        // One session serves the whole process; DevOpenHelper drops and re-creates every table
        // when SCHEMA_VERSION rises.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "msign.db").getWritableDb()).newSession();
        // Since API 24 only a receiver registered at run time hears connectivity changes.
        registerReceiver(new NetworkUtils(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Clears only when the paused activity is the tracked one, so a late pause of
                // another activity cannot wipe the one that was just resumed.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /** The resumed activity, or null between two. */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** Signs out as the settings screens do, when the server no longer accepts the access code. */
    public void logOut() {
        Intercom.client().logout();
        CacheUtils.clear();
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
        // removes the old back stack so Back cannot return to a signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
