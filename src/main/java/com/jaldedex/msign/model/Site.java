/*
 * Describes a site as an id and a name, filled from JSON or by Gson through the "id" key. It
 * converts into the DBSite database entity and keeps the currently selected site in a static field
 * that clear() resets.
 */
package com.jaldedex.msign.model;

import com.google.gson.annotations.SerializedName;
import com.jaldedex.msign.dao.entity.DBSite;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Site implements Serializable {

    /**
     * Shared by every caller in the process; it stays set until clear() runs.
     */
    public static Site currentSite = null;
    @SerializedName("id")
    private String objectId = "";
    private String sitename = "";

    public String getObjectId() {
        return objectId;
    }

    public String getSitename() {
        return sitename;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public static void clear() {
        Site.currentSite = null;
    }

    /**
     * A missing "id" or "sitename" key is only printed; if "id" is missing, both fields keep their
     * earlier values.
     */
    public void populateJSON(JSONObject jsonObject) {
        try {
            objectId = jsonObject.getString("id");
            sitename = jsonObject.getString("sitename");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new entity holding copies of the two fields, so later changes to this Site don't
     * reach it.
     */
    public DBSite getDBsite() {
        DBSite site = new DBSite();
        site.setObjectId(this.objectId);
        site.setSitename(this.sitename);
        return site;
    }
}
