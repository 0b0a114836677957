/*
 * Holds a family record, made of object, site and customer ids plus lists of FamilyChild and
 * PickUp, with public fields and getters and setters. Both list getters return a fresh empty list
 * when the field is null. Items added to that returned list are lost, so setChildren or setPickups
 * must be used to store lists.
 */
package com.jaldedex.msign.dao.entity;

import com.jaldedex.msign.model.FamilyChild;
import com.jaldedex.msign.model.PickUp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DBFamily implements Serializable {

    public String objectId;
    public String siteId;
    public String customerId;

    /**
     * Sets only the three ids; children and pickups stay null until their setters run.
     */
    public DBFamily(String objectId, String siteId, String customerId) {
        this.objectId = objectId;
        this.siteId = siteId;
        this.customerId = customerId;
    }

    public DBFamily() {
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setPickups(List<PickUp> pickups) {
        this.pickups = pickups;
    }

    public void setChildren(List<FamilyChild> children) {
        this.children = children;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public List<FamilyChild> children;
    public List<PickUp> pickups;

    public String getSiteId() {
        return siteId;
    }

    /**
     * Returns a new empty ArrayList on each call while children is null; getPickups below does the
     * same for pickups.
     */
    public List<FamilyChild> getChildren() {
        return children == null ? new ArrayList<>() : children;
    }

    public List<PickUp> getPickups() {
        return pickups == null ? new ArrayList<>() : pickups;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getObjectId() {
        return objectId;
    }
}
