/*
 * Describes a tag with a name and count, read from JSON or converted to and from the DBTag
 * database entity. The stored id is the site id joined directly to the tag name, so the same tag
 * under two sites gets two keys.
 */
package com.jaldedex.msign.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.jaldedex.msign.dao.entity.DBTag;
import com.jaldedex.msign.util.CacheUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Tag implements Serializable {
    @Nullable
    private String objectId;

    @SerializedName("tag")
    private String tagName;

    private int tagcount;

    public Tag() {
    }

    public Tag(DBTag dbTag) {
        objectId = dbTag.getObjectId();
        tagName = dbTag.getTagName();
        tagcount = dbTag.getTagcount();
    }

    public DBTag getDBTag() {
        DBTag tag = new DBTag();
        // Uses the cached current site id, not the objectId field; site "S1" and tag "red" give
        // "S1red".
        tag.setObjectId(CacheUtils.getSiteData("siteId") + tagName);
        tag.setTagName(tagName);
        tag.setTagcount(tagcount);
        return tag;
    }

    /**
     * tagcount is not read here and keeps its previous value, 0 for a new Tag.
     */
    public void populateJSON(JSONObject jsonObject, String siteId) {
        try {
            objectId = siteId + jsonObject.getString("tag");
            tagName = jsonObject.getString("tag");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
