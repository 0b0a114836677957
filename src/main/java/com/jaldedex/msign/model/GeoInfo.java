package com.jaldedex.msign.model;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The location where a signature was taken. Latitude and longitude are "0" when there was no fix.
 */
public class GeoInfo implements Serializable {
    String objectID;
    String latitude;
    String longitude;

    public GeoInfo() {
        objectID = "";
        latitude = "";
        longitude = "";
    }

    /**
     * Reads the field names Gson writes, because a queued SignaturePost is stored with Gson and
     * read back through SignatureInfo(JSONObject).
     */
    public GeoInfo(JSONObject obj) throws JSONException {
        objectID = obj.getString("objectID");
        latitude = obj.getString("latitude");
        longitude = obj.getString("longitude");
    }

    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Map keys are all lowercase, as in SignatureInfo.generateDictionary.
     */
    public HashMap<String, Object> generateDictionary() {
        HashMap<String, Object> dic = new HashMap<String, Object>();
        dic.put("objectid", objectID);
        dic.put("latitude", latitude);
        dic.put("longitude", longitude);
        return dic;
    }
}
