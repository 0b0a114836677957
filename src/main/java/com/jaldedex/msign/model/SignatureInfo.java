/*
 * Carries the details of one captured signature: ids, pickup, sign time, file names and an
 * optional location. Both constructors first set every string to an empty string and pickup to
 * "0", and the JSON constructor then overwrites them from the object; setters change fields one at
 * a time. generateDictionary turns the fields into a map keyed by lowercase names and adds the app
 * version and the current time to the device id.
 */
package com.jaldedex.msign.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import com.jaldedex.msign.util.TimeUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureInfo implements Serializable {
    String objectID;
    String uuID;
    String deviceID;
    String pickup;
    String pickupID;
    String strSignTime;
    String signatureFileName;
    @Nullable
    String signPictureName;
    @Nullable
    GeoInfo geoInfo;

    public SignatureInfo(JSONObject obj) {
        objectID = "";
        uuID = "";
        deviceID = "";
        pickup = "0";
        pickupID = "";
        strSignTime = "";
        signatureFileName = "";
        signPictureName = "";

        // Keys are read in order and a missing one ends the reads, so later fields keep their
        // defaults; deviceID is read last, after geoInfo.
        try {
            objectID = obj.getString("objectID");
            uuID = obj.getString("uuID");
            pickup = obj.getString("pickup");
            pickupID = obj.getString("pickupID");
            strSignTime = obj.getString("strSignTime");
            signatureFileName = obj.getString("signatureFileName");
            signPictureName = obj.getString("signPictureName");
            // geoInfo is optional and stays null when the key is absent.
            if (obj.has("geoInfo")) {
                geoInfo = new GeoInfo(obj.getJSONObject("geoInfo"));
            }
            deviceID = obj.getString("deviceID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public SignatureInfo() {
        objectID = "";
        uuID = "";
        deviceID = "";
        pickup = "0";
        pickupID = "";
        strSignTime = "";
        signatureFileName = "";
        signPictureName = "";
    }

    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }
    public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
    public void setGeoInfo(@Nullable GeoInfo geoInfo) { this.geoInfo = geoInfo; }
    public void setPickup(String pickup) { this.pickup = pickup;}
    public void setPickupID(String pickupId) {this.pickupID = pickupId;}
    public void setSignatureFileName(String signatureFileName) {this.signatureFileName = signatureFileName;}
    public void setSignPictureName(@Nullable String signPictureName) {this.signPictureName = signPictureName;}
    public void setStrSignTime(String strSignTime) {this.strSignTime = strSignTime;}
    public void setUuID(String uuID) {this.uuID = uuID;}

    @Nullable
    public GeoInfo getGeoInfo() { return this.geoInfo; }

    public String getDeviceID()  { return this.deviceID;}
    public String getPickup() { return this.pickup; }
    public String getPickupID() { return this.pickupID;}
    public String getSignatureFileName() { return this.signatureFileName;}
    @Nullable
    public String getSignPictureName() { return this.signPictureName;}
    public String getStrSignTime() { return this.strSignTime;}
    public String getUuID() { return this.uuID;}

    /**
     * Needs a Context only to look up this app's version name through the package manager.
     */
    public HashMap<String, Object> generateDictionary(Context mContext) {
        HashMap<String, Object> dic = new HashMap<String, Object>();

        // signId
        dic.put("signid", uuID);

        // deviceId
        String versionName;
        {
            PackageInfo packageInfo = null;
            try {
                packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            } catch(PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            versionName = packageInfo.versionName;
        }
        // Joins the device id, the app version name and the current time with "@". The time is
        // when the map is built, with a zone offset, not strSignTime. A device id "A" gives "A@",
        // then the version name, "@" and the time.
        String deviceId = deviceID + "@" + versionName + "@" + TimeUtils.dateToString(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        dic.put("deviceid", deviceId);

        // pickup
        dic.put("pickup", pickup);

        // pickupId
        if (pickupID != "") {
            dic.put("pickupid", pickupID);
        }
        else {
            dic.put("pickupid", "");
        }

        // signTime
        dic.put("signtime", strSignTime);

        // signatureFileName
        dic.put("signaturefilename", signatureFileName);

        // geo
        if (geoInfo != null) {
            // Nests the location's own map; without a location, the map holds the text "null"
            // under "geo", not a null value.
            dic.put("geo", geoInfo.generateDictionary());
        }
        else {
            dic.put("geo", "null");
        }

        // signPictureName
        if (!"".equals(signPictureName)) {
            dic.put("signpicturename", signPictureName);
        }

        return dic;
    }
}
