/*
 * Holds a user's id, customer id and PIN code, filled by Gson, by populateJSON from the same JSON
 * keys, or from a DBUserPin row, and converted back into a DBUserPin.
 */
package com.jaldedex.msign.model;

import com.google.gson.annotations.SerializedName;
import com.jaldedex.msign.dao.entity.DBUserPin;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPin implements Serializable {
    @SerializedName("userId")
    private String objectId;

    private String customerId;
    private String pinCode;

    /**
     * The getters return "" for null fields; getDBUserPin copies the raw fields, so nulls go into
     * the entity unchanged.
     */
    public String getObjectId() {
        return objectId == null ? "" : objectId;
    }

    public String getCustomerId() {
        return customerId == null ? "" : customerId;
    }

    public String getPinCode() {
        return pinCode == null ? "" : pinCode;
    }

    public UserPin() {

    }

    public UserPin(DBUserPin dbUserPin) {
        objectId = dbUserPin.getObjectId();
        customerId = dbUserPin.getCustomerId();
        pinCode = dbUserPin.getPinCode();
    }

    public DBUserPin getDBUserPin() {
        DBUserPin dbUserPin = new DBUserPin();
        dbUserPin.setObjectId(objectId);
        dbUserPin.setCustomerId(customerId);
        dbUserPin.setPinCode(pinCode);
        return dbUserPin;
    }

    /**
     * Keys are read in order; if one is missing, the exception is printed and that field and the
     * later ones keep their previous values.
     */
    public void populateJSON(JSONObject jsonObject) {
        try {
            objectId = jsonObject.getString("userId");
            customerId = jsonObject.getString("customerId");
            pinCode = jsonObject.getString("pinCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
