/*
 * Models a pickup person and moves the same fields between three forms: a DBPickUp entity (the
 * copying constructor and getDBPickUp), a JSON object (populateJSON), and a Gson mapping that uses
 * the "pickupId" key for objectId. The getters for notes and tags hide nulls, while getDBPickUp
 * copies the raw fields, so nulls reach the entity unchanged. Tags differ by source: the entity
 * constructor yields a fixed-size list, while populateJSON and setTags store lists that can grow.
 */
package com.jaldedex.msign.model;

import com.google.gson.annotations.SerializedName;
import com.jaldedex.msign.dao.entity.DBPickUp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PickUp implements Serializable {
    /**
     * Gson maps the JSON key "pickupId" to this field, the same key populateJSON reads.
     */
    @SerializedName("pickupId")
    private String objectId;
    private String pinCode;
    private String firstName;
    private String lastName;
    private String middleInitial;
    private String phone;
    private String email;
    private String notes;
    private String releationship;
    private List<String> tags;
    public String getLastName() {
        return lastName;
    }
    public String getFirstName() {
        return firstName;
    }
    public String getObjectId() {
        return objectId;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getMiddleInitial() {
        return middleInitial;
    }

    public String getReleationship() {
        return releationship;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getNotes() {
        return notes  == null? "": notes;
    }

    public void setTags(ArrayList<String> tags){
        this.tags = tags;
    }
    public List<String> getTags() {
        // A null tags field returns a new empty list on each call, so adding to that list leaves
        // this object unchanged.
        return tags  == null? new ArrayList<String>(): tags;
    }

    public void setPhone(String phone){
        this.phone = phone;
    }

    public void setObjectId(String objectId) { this.objectId = objectId;}
    public void setEmail(String email) {this.email = email;}
    public void setFirstName(String firstName) {this.firstName = firstName;}
    public void setLastName(String lastName){this.lastName = lastName;}
    public void setMiddleInitial(String middleInitial) {this.middleInitial = middleInitial;}
    /**
     * Writes notes; getNotes later reads back an empty string if this was given null.
     */
    public void setNote(String content){this.notes = content;}
    public PickUp() {}

    public PickUp(DBPickUp dbPickUp) {
        objectId = dbPickUp.getObjectId();
        pinCode = dbPickUp.getPinCode();
        firstName = dbPickUp.getFirstName();
        lastName = dbPickUp.getLastName();
        middleInitial = dbPickUp.getMiddleInitial();
        phone = dbPickUp.getPhone();
        email = dbPickUp.getEmail();
        notes = dbPickUp.getNotes();
        // tags are stored as a comma-separated string
        // Arrays.asList gives a fixed-size list, so add or remove on it throws
        // UnsupportedOperationException. "a,b" becomes ["a","b"]. An empty string becomes one
        // empty tag, [""].
        tags = Arrays.asList(dbPickUp.getTags().split(","));

        releationship = dbPickUp.getReleationship();
    }

    /**
     * Copies the raw fields, not the getters' results, so a null notes or tags reaches the entity
     * as null rather than as an empty value.
     */
    public DBPickUp getDBPickUp() {
        DBPickUp obj = new DBPickUp();
        obj.setObjectId(objectId);
        obj.setPinCode(pinCode);
        obj.setFirstName(firstName);
        obj.setLastName(lastName);
        obj.setMiddleInitial(middleInitial);
        obj.setPhone(phone);
        obj.setEmail(email);
        obj.setTags(tags);
        obj.setNotes(notes);
        obj.setReleationship(releationship);
        return obj;
    }

    /**
     * Reads the keys in order. The optional middleInitial and notes read as "" when missing, and
     * a missing "tags" array keeps the old tags. Any other missing key throws JSONException, which
     * is caught here. Fields read before the failure keep their new values, and later ones keep
     * their old values.
     */
    public void populateJSON(JSONObject obj) {
        try {
            objectId = obj.getString("pickupId");
            pinCode = obj.getString("pinCode");
            firstName = obj.getString("firstName");
            lastName = obj.getString("lastName");
            middleInitial = obj.optString("middleInitial");
            phone = obj.getString("phone");
            email = obj.getString("email");
            notes = obj.optString("notes");
            // optJSONArray returns null both when "tags" is missing and when it is not an array,
            // so either case keeps the previous tags instead of throwing.
            if(obj.optJSONArray("tags") != null) {
                JSONArray array = obj.getJSONArray("tags");
                // A fresh ArrayList replaces the old tags, so a present but empty array clears
                // them.
                tags = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    String tag = obj.getJSONArray("tags").getString(i);
                    tags.add(tag);
                }
            }
            // Read last, so a missing "releationship" aborts only after every other field has been
            // overwritten.
            releationship = obj.getString("releationship");
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
