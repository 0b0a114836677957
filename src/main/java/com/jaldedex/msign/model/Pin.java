/*
 * Holds one PIN entry for a pickup, filled from a DBPin or from JSON and turned back into a DBPin.
 * In both the JSON path and getDBPin the object id is the site id joined to pickupid, so "S1" and
 * "42" give "S142".
 */
package com.jaldedex.msign.model;

import com.jaldedex.msign.dao.entity.DBPin;
import com.jaldedex.msign.util.CacheUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pin implements Serializable {
    private String objectId;
    private String pincode;
    private String pickupname;
    private String pickupid;
    private String familyid;

    public String getPincode() {
        return pincode  == null? "": pincode;
    }

    public String getPickupid() {
        return pickupid  == null? "": pickupid;
    }

    public Pin() {}

    public String getFamilyid() {
        return familyid  == null? "": familyid;
    }
    /**
     * Only populateJSON fills this list; a Pin built from a DBPin leaves it null, so
     * getChildidlist returns a new empty list.
     */
    private List<String> childidlist;
    public List<String> getChildidlist() {
        return childidlist  == null? new ArrayList<String>(): childidlist;
    }

    public Pin(DBPin dbPin) {
        objectId = dbPin.getObjectId();
        pincode = dbPin.getPincode();
        pickupname = dbPin.getPickupname();
        pickupid = dbPin.getPickupid();
        familyid = dbPin.getFamilyid();
    }

    public DBPin getDBPin() {
        DBPin dbPin = new DBPin();
        // Takes the site id from CacheUtils at call time, not from the stored objectId, so the
        // entity's id follows the currently cached site.
        dbPin.setObjectId(CacheUtils.getSiteData("siteId") + pickupid);
        dbPin.setPincode(pincode);
        dbPin.setPickupname(pickupname);
        dbPin.setPickupid(pickupid);
        dbPin.setFamilyid(familyid);
        return dbPin;
    }

    public void populateJSON(JSONObject obj, String siteId) {
        try {
            objectId = siteId + obj.getString("pickupid");
            pincode = obj.getString("pincode");
            pickupname = obj.getString("pickupname");
            pickupid = obj.getString("pickupid");
            familyid = obj.getString("familyid");
            // Built in a local list and assigned only after every element is read, so a bad array
            // keeps the old list while the string fields above already hold new values.
            List<String> childidlist = new ArrayList<>();
            JSONArray array = obj.getJSONArray("childidlist");
            for(int i = 0; i < array.length(); i++){
                String id = array.getString(i);
                childidlist.add(id);
            }
            this.childidlist = childidlist;
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
