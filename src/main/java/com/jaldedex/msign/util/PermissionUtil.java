/*
 * Checks runtime permissions for a named group and, when any is missing, asks the user through the
 * Activity that the context must be. The camera, phone, location and audio groups either return
 * true or start a request with codes 3, 2, 1 and 1; contact and sms return true without any check,
 * and any other name returns false. The request is asynchronous, so false does not mean denial:
 * the answer arrives later in the Activity's permission result callback with that request code,
 * and callers must check again then.
 */
package com.jaldedex.msign.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {

    //进行权限检查，如果不是所有的权限都同意了，则打开授权窗口。
    public static Boolean checkPermission(Context context,String group) {
        // The cast throws ClassCastException for a context that is not an Activity, even for
        // groups that never request.
        Activity cont = (Activity)context;
        // Starts false, so a group name matching no branch returns false.
        Boolean hasPermissions = false;
        PackageManager pm = context.getPackageManager();
        if(group.equals("camera")) {
            boolean hasCameraPermission = false;
            boolean hasWritePermission = false;
            boolean hasReadPermission = false;

            // From API 23 the PackageManager check is used, below it ContextCompat; both compare
            // against PERMISSION_GRANTED.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hasWritePermission = (pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
                hasReadPermission = (pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
                hasCameraPermission = (pm.checkPermission(Manifest.permission.CAMERA, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
            } else {
                hasCameraPermission = ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                hasWritePermission = ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                hasReadPermission = ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            }

            // All three are requested together even if only one is missing, and this call still
            // returns false.
            if (!hasCameraPermission || !hasWritePermission || !hasReadPermission) {

                ActivityCompat.requestPermissions(
                        cont,
                        new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                        3
                );
            } else {
                hasPermissions = true;
            }
        }else if(group.equals("phone")){
            boolean hasReadStatePermission = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hasReadStatePermission = (pm.checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
            } else {
                hasReadStatePermission = ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            }

            if (!hasReadStatePermission) {

                // Request code 2 identifies the phone-state request in the result callback.
                ActivityCompat.requestPermissions(
                        cont,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        2
                );
            } else {
                hasPermissions = true;
            }

        }else if(group.equals("contact")){
            // Contact and sms are reported as granted with no check or request.
            hasPermissions = true;
        }else if(group.equals("sms")){
            hasPermissions = true;
        }else if(group.equals("location")){
            boolean hasLocationPermission = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hasLocationPermission = (pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
            } else {
                hasLocationPermission = ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            }

            if (!hasLocationPermission) {

                // Request code 1 is also used by the audio group below, so the permission names in
                // the result tell the two apart.
                ActivityCompat.requestPermissions(
                        cont,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1
                );

            } else {
                hasPermissions = true;
            }

        }else if(group.equals("audio")){
            boolean hasMicPermission = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hasMicPermission = (pm.checkPermission(Manifest.permission.RECORD_AUDIO, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
            } else {
                hasMicPermission = ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            }

            // Same pattern as location: request RECORD_AUDIO if missing, otherwise report granted.
            if (!hasMicPermission) {

                ActivityCompat.requestPermissions(
                        cont,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        1
                );

            } else {
                hasPermissions = true;
            }
        }

        return hasPermissions;
    }
}
