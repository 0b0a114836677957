/*
 * Holds one pickup contact's details as plain String fields with getters and setters, and is
 * Serializable so it can be passed whole. Every setter stores its argument unchanged, null
 * included, except setTags, which turns a list into a single String before storing it.
 */
package com.jaldedex.msign.dao.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Stored form of model.PickUp. Tags are kept as one comma-joined String.
 */
public class DBPickUp implements Serializable {

    private String objectId;
    private String pinCode;
    private String firstName;
    private String lastName;
    private String middleInitial;
    private String phone;
    private String email;
    private String notes;
    private String releationship;
    /**
     * Holds the joined form only, so a tag that itself contains a comma reads back as two tags if
     * the String is split on commas.
     */
    private String tags;

    /**
     * Leaves every field null, tags included, until its setter runs.
     */
    public DBPickUp() {
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMiddleInitial() {
        return middleInitial;
    }

    public void setMiddleInitial(String middleInitial) {
        this.middleInitial = middleInitial;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getReleationship() {
        return releationship;
    }

    public void setReleationship(String releationship) {
        this.releationship = releationship;
    }

    /**
     * Comma-joined tags, e.g. "a,b"; "" when no tags were set.
     */
    public String getTags() {
        return tags;
    }

    /**
     * Joins the list with ","; a null list is stored as "", so getTags never returns null after
     * this call.
     */
    public void setTags(List<String> tags) {
        // Both a null list and an empty list give "", so the stored value cannot tell them apart.
        // A one-item list ["x"] gives "x" with no comma, and ["a", "b"] gives "a,b".
        this.tags = tags == null ? "" : TextUtils.join(",", tags);
    }
}
