/*
 * Holds a child in a family: ids and names, gender, birthday, picture URL, a nullable Boolean
 * active flag, and lists of Care, notes and tags, behind getters and setters. Each list getter
 * swaps a null field for a fresh empty list, so getNotes and getTags return non-null despite their
 * @Nullable annotation. Lists must be stored through their setters, because items added to a
 * returned empty list are not kept.
 */
package com.jaldedex.msign.dao.entity;

import androidx.annotation.Nullable;

import com.jaldedex.msign.model.Care;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DBFamilyChild implements Serializable {

    private String objectId;
    private String firstName;
    private String lastName;
    private String middleInitial;
    private String gender;
    private String birthday;
    /**
     * Public, unlike the other fields, so it can be read or written directly as well as through
     * getActive and setActive.
     */
    public Boolean isActive;
    private List<Care> cares;
    @Nullable
    private List<String> notes;
    @Nullable
    private List<String> tags;
    @Nullable
    private String pictureUrl;

    /**
     * pictureUrl comes before birthday in this signature, unlike the field order; cares, notes and
     * tags are not set and stay null.
     */
    public DBFamilyChild(String objectId, String firstName, String lastName, String middleInitial, String gender, String pictureUrl, String birthday, Boolean isActive) {
        this.objectId = objectId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.middleInitial = middleInitial;
        this.gender = gender;
        this.pictureUrl = pictureUrl;
        this.birthday = birthday;
        this.isActive = isActive;
    }

    public DBFamilyChild() {
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCares(List<Care> cares) {
        this.cares = cares;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleInitial(String middleInitial) {
        this.middleInitial = middleInitial;
    }

    /**
     * Accepts null, which getNotes later turns into an empty list.
     */
    public void setNotes(@Nullable List<String> notes) {
        this.notes = notes;
    }

    public void setPictureUrl(@Nullable String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setTags(@Nullable List<String> tags) {
        this.tags = tags;
    }

    public String getObjectId() {
        return objectId;
    }

    /**
     * May return null when the flag was never set, so unboxing the result needs a null check.
     */
    public Boolean getActive() {
        return isActive;
    }

    /**
     * Returns a new empty ArrayList while cares is null.
     */
    public List<Care> getCares() {
        return cares == null ? new ArrayList<>() : cares;
    }

    @Nullable
    public List<String> getNotes() {
        return notes == null ? new ArrayList<>() : notes;
    }

    @Nullable
    public List<String> getTags() {
        return tags == null ? new ArrayList<>() : tags;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleInitial() {
        return middleInitial;
    }

    @Nullable
    public String getPictureUrl() {
        return pictureUrl;
    }
}
