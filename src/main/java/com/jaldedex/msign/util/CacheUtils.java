/*
 * Static helpers that persist app state in Android SharedPreferences, split across named files.
 * 'user' holds login identity and tokens, 'site' and 'siteHold' hold the current site's strings,
 * sets and flags, and 'account', 'capture', 'organization', 'signature' and 'language' hold their
 * own values. Every write uses commit(), which writes synchronously on the calling thread. Every
 * read supplies a default, so a missing key never yields null. All access goes through the
 * application instance, so MApplication must be available before any call. String sets are stored
 * as HashSets, so order and duplicates are lost.
 */
package com.jaldedex.msign.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldedex.msign.base.MApplication;
import com.jaldedex.msign.model.Site;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CacheUtils {

    /**
     * Backs only the user fields; the other groups open their own named files directly.
     */
    private static SharedPreferences getSharedPreferences() {
        return MApplication.getmApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static void setUser_email(String user_email) {
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putString("email", user_email);
        // commit() blocks until the data is written and returns a success flag, which these
        // setters do not check.
        edit.commit();
    }

    public static void setRoles(List<String> roles) {
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        // Converting to a HashSet drops duplicates and order, so the roles read back may come in a
        // different order.
        Set<String> set = new HashSet(roles);
        edit.putStringSet("roles", set);
        edit.commit();
    }

    public static void setApps(List<String> apps) {
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        Set<String> set = new HashSet(apps);
        edit.putStringSet("apps", set);
        edit.commit();
    }

    /**
     * Reads any string set from the 'user' file by key, such as "roles" or "apps", and returns an
     * empty list when the key is absent. The result is a new ArrayList, so editing it does not
     * change what is stored.
     */
    public static List<String> getSubmissions(String submission) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        Set<String> set = new HashSet<>();
        Set<String> stringSet = sharedPreferences.getStringSet(submission, set);
        return new ArrayList<String>(stringSet);
    }

    /**
     * A missing key reads as an empty string here and in the other 'user' getters.
     */
    public static String getUser_email() {
        return getSharedPreferences().getString("email", "");
    }

    public static void setUserId(String userId) {
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putString("userId", userId);
        edit.commit();
    }

    public static void setUserName(String userName) {
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putString("userName", userName);
        edit.commit();
    }

    public static void setCustomerId(String customerId) {
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putString("customerId", customerId);
        edit.commit();
    }

    public static void setAppMode(String appMode) {
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putString("appMode", appMode);
        edit.commit();
    }

    public static String getCustomerId() {
        return getSharedPreferences().getString("customerId", "");
    }

    public static String getUserId() {
        return getSharedPreferences().getString("userId", "");
    }

    public static String getAppMode() {
        return getSharedPreferences().getString("appMode", "");
    }

    public static void setAccessCode(String accessCode) {
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putString("accessCode", accessCode);
        edit.commit();
    }

    public static String getAccessCode() {
        return getSharedPreferences().getString("accessCode", "");
    }

    public static void setAccessToken(String accessToken) {
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putString("accessToken", accessToken);
        edit.commit();
    }

    public static String getAccessToken() {
        return getSharedPreferences().getString("accessToken", "");
    }

    /**
     * Only the access code is blanked; the access token, user id and other user fields stay. Site
     * state is reset, and studentType and pickupId in the 'site' file are set to empty strings
     * rather than removed.
     */
    public static void clear() {
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putString("accessCode", "");
        edit.commit();
        Site.clear();

        SharedPreferences.Editor editTemp = MApplication.getmApplication().
                getSharedPreferences("site", Context.MODE_PRIVATE).edit();
        editTemp.putString("studentType","");
        editTemp.putString("pickupId","");
        editTemp.commit();


    }

    public static void clearSite() {
        SharedPreferences.Editor edit = MApplication.getmApplication().
                getSharedPreferences("site", Context.MODE_PRIVATE).edit();
        // Removes every key in the 'site' file, while flags in 'siteHold' are kept.
        edit.clear();
        edit.commit();
    }


    public static void setSiteData(String key, String value) {
        SharedPreferences.Editor edit = MApplication.getmApplication().
                getSharedPreferences("site", Context.MODE_PRIVATE).edit();
        // An empty value deletes the key instead of storing it, so getSiteData then returns its
        // empty default. A null value throws NullPointerException at equals.
        if (value.equals("")) {
            edit.remove(key);
        } else {
            edit.putString(key, value);
        }
        edit.commit();
    }


    /**
     * Flags go to 'siteHold', a separate file from the string site data, so clearSite does not
     * reset them.
     */
    public static void setSiteDataBoolean(String key, Boolean value) {
        SharedPreferences.Editor edit = MApplication.getmApplication().
                getSharedPreferences("siteHold", Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static String getSiteData(String key) {
        return MApplication.getmApplication().
                getSharedPreferences("site", Context.MODE_PRIVATE).
                getString(key, "");
    }

    public static Boolean getSiteDataBoolean(String key) {
        return MApplication.getmApplication().
                getSharedPreferences("siteHold", Context.MODE_PRIVATE).
                getBoolean(key, false);
    }


    public static void setSiteDataSet(String key, List<String> list) {
        SharedPreferences.Editor edit = MApplication.getmApplication().
                getSharedPreferences("site", Context.MODE_PRIVATE).edit();
        // List order and duplicates are lost; for example, [a, b, a] is stored as {a, b}.
        Set<String> set = new HashSet<>();
        set.addAll(list);
        edit.putStringSet(key, set);
        edit.commit();
    }


    public static void setAccountData(String key, String value) {
        SharedPreferences.Editor edit = MApplication.getmApplication().
                getSharedPreferences("account", Context.MODE_PRIVATE).edit();
        if (value.equals("")) {
            edit.remove(key);
        } else {
            edit.putString(key, value);
        }

        edit.commit();
    }

    /**
     * Unlike the other getters, a missing key reads as "1" here. Since setAccountData removes a
     * key when given an empty value, that key then reads back as "1".
     */
    public static String getAccountData(String key) {
        return MApplication.getmApplication().
                getSharedPreferences("account", Context.MODE_PRIVATE).
                getString(key, "1");
    }

    public static List<String> getSiteDataSet(String key) {
        SharedPreferences sharedPreferences = MApplication.getmApplication().
                getSharedPreferences("site", Context.MODE_PRIVATE);
        Set<String> set = new HashSet<>();
        Set<String> stringSet = sharedPreferences.getStringSet(key, set);
        return new ArrayList<String>(stringSet);
    }


    /**
     * Capture flags, like organization flags, read false when never set.
     */
    public static void setCapture(String key, Boolean value) {
        SharedPreferences.Editor edit = MApplication.getmApplication().
                getSharedPreferences("capture", Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static Boolean getCapture(String key) {
        return MApplication.getmApplication().
                getSharedPreferences("capture", Context.MODE_PRIVATE).
                getBoolean(key, false);
    }


    public static void setOrganization(String key, Boolean value) {
        SharedPreferences.Editor edit = MApplication.getmApplication().
                getSharedPreferences("organization", Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static Boolean getOrganization(String key) {
        return MApplication.getmApplication().
                getSharedPreferences("organization", Context.MODE_PRIVATE).
                getBoolean(key, false);
    }





    /**
     * Reads the stored set, inserts the value at index 0 and writes everything back as a set. The
     * front position is therefore not kept, and a value already present is not duplicated.
     */
    public static void setSignatureData(String key, String value) {
        SharedPreferences sharedPreferences = MApplication.getmApplication().
                getSharedPreferences("signature", Context.MODE_PRIVATE);
        List<String> submissions = getSignatureData(key);
        submissions.add(0, value);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        Set<String> set = new HashSet<>(submissions);
        edit.putStringSet(key, set);
        edit.commit();
    }

    public static List<String> getSignatureData(String key) {
        SharedPreferences sharedPreferences = MApplication.getmApplication().
                getSharedPreferences("signature", Context.MODE_PRIVATE);
        Set<String> set = new HashSet<>();
        Set<String> stringSet = sharedPreferences.getStringSet(key, set);
        return new ArrayList<String>(stringSet);
    }

    public static void deleteSignature(String key, String value) {
        SharedPreferences sharedPreferences = MApplication.getmApplication().
                getSharedPreferences("signature", Context.MODE_PRIVATE);
        List<String> submissions = getSignatureData(key);
        // Removes the given value if it is stored. Otherwise it removes whichever element the
        // set's iteration put first, and does nothing on an empty set. For example, with {x, y}
        // stored and value z, one of x or y is dropped.
        if (submissions.contains(value)) {
            submissions.remove(value);
        } else {
            if (submissions.size() != 0) {
                submissions.remove(0);
            }
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        Set<String> set = new HashSet<>(submissions);
        edit.putStringSet(key, set);
        edit.commit();
    }

    public static void clearSignature() {
        SharedPreferences.Editor edit = MApplication.getmApplication().
                getSharedPreferences("signature", Context.MODE_PRIVATE).edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Kept in its own 'language' file, so clear, clearSite and clearSignature leave it in place;
     * an unset value reads as "en".
     */
    public static void setLanguageId(String languageId) {
        SharedPreferences.Editor edit = MApplication.getmApplication().
                getSharedPreferences("language", Context.MODE_PRIVATE).edit();
        edit.putString("languageId", languageId);
        edit.commit();
    }


    public static String getLanguageId() {
        return MApplication.getmApplication().
                getSharedPreferences("language", Context.MODE_PRIVATE).
                getString("languageId", "en");
    }



}
