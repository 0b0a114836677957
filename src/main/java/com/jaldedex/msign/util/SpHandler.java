/*
 * Single process-wide wrapper around one private SharedPreferences file, reached through
 * getInstance, which builds it from the application context. The public constants are the keys
 * other code passes to the typed put and get methods. Each put goes through one shared Editor and
 * commits at once, returning whether the write succeeded; each get returns a fixed default for an
 * absent key: empty string, false, 0 or 0L unless the caller gives one.
 */
package com.jaldedex.msign.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 操作SharedPreferences的类，单例
 */
public class SpHandler {
    public final static String token = "x-access-token";
    public final static String role_type = "role_type";
    public final static String user_id = "user_id";
    public final static String costomId = "costomId";
    public final static String language = "language";
    public final static String active_status = "status";
    public final static String class_id = "class_id";
    public final static String upload = "upload";
    public final static String login_email = "login_email";
    public final static String teacher_id = "teacher_id";
    public final static String first_use = "first_use";
    public final static String isTeacherLogin = "is_teacher";
    public final static String isus_server = "isus_server";
    public final static String base_url = "base_url";

    public final static String help_moment_edit_show = "help_moment_edit_show";
    public final static String help_moment_show = "help_moment_show";
    public final static String help_notification_show = "help_notification_show";
    public final static String help_child_moment_show = "help_child_moment_show";
    public final static String help_child_notification_show = "help_child_notification_show";

    public final static String help_child_summary_show = "help_child_summary_show";
    public final static String help_unapproved_show = "help_unapproved_show";
    public final static String help_report_show = "help_report_show";
    public final static String help_skill_assessment_show = "help_skill_assessment_show";

    /**
     * Name of the preferences file every instance reads and writes.
     */
    private static final String SP_NAME = "CHILD_FOLIO_SP";
    private static SpHandler mInstance = null;
    private static Object lock = new Object();

    private SharedPreferences mSP;
    /**
     * One Editor is reused by every put; since each put commits at once, no staged change waits
     * for a later call.
     */
    private SharedPreferences.Editor mEditor;

    private SpHandler(Context cxt) {
        mSP = cxt.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        mEditor = mSP.edit();
    }

    public static SpHandler getInstance(Context cxt) {
        if (mInstance == null) {
            synchronized (lock) {
                // Keeps the application context so no Activity is held; once the instance exists,
                // later calls ignore their context.
                mInstance = new SpHandler(cxt.getApplicationContext());
            }
        }
        return mInstance;
    }

    public boolean putString(String key, String value) {
        mEditor.putString(key, value);
        // commit writes synchronously on the calling thread and returns false if the write failed.
        return mEditor.commit();
    }

    public String getString(String key) {
        // An absent key reads as the empty string.
        return mSP.getString(key, "");
    }

    public String getString(String key, String value) {
        return mSP.getString(key, value);
    }

    public boolean putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
        return mEditor.commit();
    }

    public boolean getBoolean(String key) {
        return mSP.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSP.getBoolean(key, defaultValue);
    }

    public boolean putInteger(String key, Integer value) {
        // The Integer is unboxed here, so a null value throws NullPointerException; putLong
        // behaves the same.
        mEditor.putInt(key, value);
        return mEditor.commit();
    }


    public Integer getInteger(String key) {
        // An absent key reads as 0.
        return getInteger(key, 0);
    }

    public Integer getInteger(String key, int defaultValue) {
        return mSP.getInt(key, defaultValue);
    }

    public boolean putLong(String key, Long value) {
        mEditor.putLong(key, value);
        return mEditor.commit();
    }

    public Long getLong(String key) {
        // An absent key reads as 0L, boxed into a Long.
        return mSP.getLong(key, 0);
    }
}
