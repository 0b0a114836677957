/*
 * Records one child's sign action (record id, child id, sign type and optional absence comment),
 * built from JSON or by populateData, and turned into a key/value map by generateDictionary.
 */
package com.jaldedex.msign.model;

import androidx.annotation.Nullable;

import com.jaldedex.msign.util.TimeUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IndividualChild implements Serializable{
    String objectID = "";
    String childID = "";
    @Nullable
    String absenceComment = "";
    String lastSignType;

    public IndividualChild() {
    }

    public IndividualChild(JSONObject json) {
        try {
            this.objectID = json.getString("objectID");
            this.childID = json.getString("childID");
            this.lastSignType = json.getString("lastSignType");
            // absenceComment is optional, but a missing objectID, childID or lastSignType throws
            // and stops the later reads.
            if(json.has("absenceComment")){
                this.absenceComment = json.getString("absenceComment");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Nullable
    public String getAbsenceComment() {
        return absenceComment;
    }

    public String getObjectID() {
        return objectID;
    }

    public String getChildID() {
        return childID;
    }

    public String getLastSignType() {
        return lastSignType;
    }

    public HashMap<String,Object> generateDictionary() {
        HashMap<String,Object> mapData = new HashMap<>();
        // Uses the keys childid, signtype and comment; comment may be null after populateData.
        mapData.put("childid", this.childID);
        mapData.put("signtype", this.lastSignType);
        mapData.put("comment", this.absenceComment);
        return mapData;
    }

    public void populateData(String childID, String signType, @Nullable String comment) {
        String date = TimeUtils.dateToString(new Date(), "yyyy-MM-dd'T'HH:mm:ssZ");

        // The id is the current time, formatted to the second with a zone offset, followed by a
        // hyphen and the child id. Two calls for the same child within one second therefore give
        // the same id.
        this.objectID = date + "-" + childID;
        this.childID = childID;
        this.lastSignType = signType;
        this.absenceComment = comment;
    }
}
