/*
 * Holds one absence type read from JSON, with a required short name and an optional type name.
 */
package com.jaldedex.msign.model;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class AbsentType {
    String shortName;

    public String getShortName() {
        return shortName;
    }

    @Nullable
    String typeName;

    @Nullable
    public String getTypeName() {
        return typeName;
    }

    /**
     * TypeName is read first, so a missing ShortName still keeps it; that failure is only printed
     * and leaves shortName null.
     */
    public AbsentType(JSONObject object) {
        try {
            if (object.has("TypeName")) {
                typeName = object.getString("TypeName");
            }
            shortName = object.getString("ShortName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
