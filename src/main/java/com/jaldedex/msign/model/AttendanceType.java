/*
 * Describes one sign type by id, name and value. It is filled by Gson, from a JSON object or from
 * a database entity, and converted back to that entity for storage. The SerializedName maps the
 * signtypeid key onto objectId for Gson, matching the key the JSON readers use.
 */
package com.jaldedex.msign.model;

import com.google.gson.annotations.SerializedName;
import com.jaldedex.msign.dao.entity.DBAttendanceType;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceType implements Serializable {
    @SerializedName("signtypeid")
    private String objectId;
    /* 签到类型名 */
    private String signtypename;
    private String signtypevalue;


    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setSigntypevalue(String signtypevalue) {
        this.signtypevalue = signtypevalue;
    }

    public void setSigntypename(String signtypename) {
        this.signtypename = signtypename;
    }

    public String getSigntypename() {
        return signtypename;
    }

    public String getSigntypevalue() {
        return signtypevalue;
    }

    /**
     * Copies the three fields into a new entity; the string references are shared.
     */
    public DBAttendanceType getDBAttendanceType() {
        DBAttendanceType attendanceType = new DBAttendanceType();
        attendanceType.objectId = objectId;
        attendanceType.signtypename = signtypename;
        attendanceType.signtypevalue = signtypevalue;
        return attendanceType;
    }

    public AttendanceType() {
    }

    /**
     * Reads the keys in order and stops at the first missing one: the exception is only printed,
     * earlier fields keep their new values and later ones stay null. populateJSON applies the same
     * reads to an existing object.
     */
    public AttendanceType(JSONObject jsonObject) {
        try {
            objectId = jsonObject.getString("signtypeid");
            signtypename = jsonObject.getString("signtypename");
            signtypevalue = jsonObject.getString("signtypevalue");
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public AttendanceType(DBAttendanceType attendanceType) {
        objectId = attendanceType.objectId;
        signtypename = attendanceType.signtypename;
        signtypevalue = attendanceType.signtypevalue;
    }

    public void populateJSON(JSONObject jsonObject){
        try {
            objectId = jsonObject.getString("signtypeid");
            signtypename = jsonObject.getString("signtypename");
            signtypevalue = jsonObject.getString("signtypevalue");
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
