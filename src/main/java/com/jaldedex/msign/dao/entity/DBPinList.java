/*
 * Holds a site's list of Pin objects, keyed by an object id that Gson reads from and writes to the
 * JSON name siteid.
 */
package com.jaldedex.msign.dao.entity;

import com.google.gson.annotations.SerializedName;
import com.jaldedex.msign.model.Pin;

import java.io.Serializable;
import java.util.List;

public class DBPinList implements Serializable {

    /**
     * Gson maps the JSON key "siteid" to this field, so JSON named objectId would not fill it.
     */
    @SerializedName("siteid")
    private String objectId;
    /**
     * Not set by either constructor, so it is null until assigned.
     */
    public List<Pin> pinlist;

    public DBPinList(String objectId) {
        this.objectId = objectId;
    }

    public DBPinList() {
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectId() {
        return objectId;
    }


}
