/*
 * Holds a child's summary: id, name, picture, last sign time and type as strings, plus a list of
 * attendance type strings, with public fields and getters and setters.
 */
package com.jaldedex.msign.dao.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DBChildren implements Serializable {


    /**
     * Sets the five string fields; attendencetype is not set and stays null.
     */
    public DBChildren(String objectId, String childname, String childpicture, String lastsigntime, String lastsigntype) {
        this.objectId = objectId;
        this.childname = childname;
        this.childpicture = childpicture;
        this.lastsigntime = lastsigntime;
        this.lastsigntype = lastsigntype;
    }

    /**
     * Unlike the other fields, objectId starts as "" here rather than null.
     */
    public DBChildren() {
        this.objectId ="";
    }

    public String objectId;
    public String childname;
    public String childpicture;

    public void setAttendencetype(List<String> attendencetype) {
        this.attendencetype = attendencetype;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setChildname(String childname) {
        this.childname = childname;
    }

    public void setChildpicture(String childpicture) {
        this.childpicture = childpicture;
    }

    public void setLastsigntime(String lastsigntime) {
        this.lastsigntime = lastsigntime;
    }

    public void setLastsigntype(String lastsigntype) {
        this.lastsigntype = lastsigntype;
    }

    public String lastsigntime;
    public String lastsigntype;
    public List<String> attendencetype;



    /**
     * Returns a new empty ArrayList while the field is null, so the getter never returns null.
     */
    public List<String> getAttendencetype() {
        return attendencetype == null ? new ArrayList<>() : attendencetype;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getChildname() {
        return childname;
    }

    public String getChildpicture() {
        return childpicture;
    }



    public String getLastsigntime() {
        return lastsigntime;
    }

    public String getLastsigntype() {
        return lastsigntype;
    }
}
