/*
 * Holds a pickup PIN record: ids, the PIN code, the pickup name and a list of child ids, behind
 * getters and setters, and can be passed with Java serialization. getChildidlist returns a fresh
 * empty list when none was set. Items added to that returned list are not kept, so setChildidlist
 * must be used.
 */
package com.jaldedex.msign.dao.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DBPin implements Serializable {

    private String objectId;
    private String pincode;
    private String pickupname;

    /**
     * Parameter order is objectId, pincode, pickupname, pickupid, familyid; childidlist is not set
     * and stays null.
     */
    public DBPin(String objectId, String pincode, String pickupname, String pickupid, String familyid) {
        this.objectId = objectId;
        this.pincode = pincode;
        this.pickupname = pickupname;
        this.pickupid = pickupid;
        this.familyid = familyid;
    }

    public DBPin() {
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setChildidlist(List<String> childidlist) {
        this.childidlist = childidlist;
    }

    public void setFamilyid(String familyid) {
        this.familyid = familyid;
    }

    public void setPickupid(String pickupid) {
        this.pickupid = pickupid;
    }

    public void setPickupname(String pickupname) {
        this.pickupname = pickupname;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    private List<String> childidlist;
    private String pickupid;
    private String familyid;

    public String getObjectId() {
        return objectId;
    }

    /**
     * Returns a new empty ArrayList on each call while childidlist is null.
     */
    public List<String> getChildidlist() {
        return childidlist == null ? new ArrayList<>() : childidlist;
    }

    public String getFamilyid() {
        return familyid;
    }

    public String getPickupid() {
        return pickupid;
    }

    public String getPickupname() {
        return pickupname;
    }

    public String getPincode() {
        return pincode;
    }
}
