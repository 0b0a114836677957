/*
 * Shows a splash layout, applies the cached app language to the resources, and after two seconds
 * replaces itself with the login screen in a fresh task. A relaunch that only brings the existing
 * task to the front closes the splash at once. onDestroy cancels the pending hand-over if the
 * splash goes away before it fires.
 */
package com.jaldedex.msign.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldedex.msign.R;
import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.TrackManager;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class LaunchActivity extends AppCompatActivity {
    /** Hands over to the login screen; cancelled if the splash is destroyed before it fires. */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT is set when the app is reopened while its task already
        // exists; finishing here returns the user to the screen they left instead of running the
        // splash again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_launch);
        setLanguage();

        TimerTask task = new TimerTask() {
            public void run() {
                Intent intent = new Intent(LaunchActivity.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK starts the login screen as the only activity
                // of a new task, so Back from login cannot return to the splash.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        };
        timer = new Timer();
        // Fires once after 2000 ms on the timer's own background thread, not the UI thread.
        timer.schedule(task, 2000);
    }

    @Override
    protected void onDestroy() {
        // Null when the splash closed at once in onCreate.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        new TrackManager().enableRaygun();
    }

    public void setLanguage() {
        // The switch below throws on a null String, so this id must be non-null; any id other than
        // en, zh or es falls back to the device default locale.
        String lang_id = CacheUtils.getLanguageId();
        Configuration config = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();

        switch (lang_id) {
            case "en":
                config.locale = Locale.ENGLISH;
                break;

            case "zh":
                config.locale = Locale.CHINESE;
                break;

            case "es":
                config.locale = new Locale("es");
                break;

            default:
                config.locale = Locale.getDefault();
                break;
        }
        Log.e("LANGUAGE", "configuration==" + config.locale);
        // Applies the chosen locale to this activity's resources, so later string and layout
        // lookups through them use it.
        getResources().updateConfiguration(config, dm);
    }
}
