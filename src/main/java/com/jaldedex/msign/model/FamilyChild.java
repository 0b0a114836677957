/*
 * Holds one child's profile (names, gender, picture, birthday, tags, notes, cares and active flag)
 * plus an expand flag, and converts to and from the DBFamilyChild entity. Most getters turn a null
 * field into an empty string or empty list, so callers can compare values without null checks;
 * getActive and getExpend can still return null. getFamily finds the family that owns this child
 * in the shared SiteDataInfoResponse.currentFamilies list.
 */
package com.jaldedex.msign.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.jaldedex.msign.dao.entity.DBFamilyChild;
import com.jaldedex.msign.net.response.SiteDataInfoResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FamilyChild implements Serializable{
    @Nullable
    Boolean expend = false;
    @SerializedName("childId")
    private String objectId;
    private String firstName;
    private String lastName;
    private String middleInitial;
    private String gender;
    @Nullable
    private String pictureUrl;
    private String birthday;
    @Nullable
    private List<String> tags;
    @Nullable
    private String notes;
    private List<Care> cares;
    private Boolean isActive;

    public FamilyChild(){

    }

    /**
     * Tags, notes and cares are not in the entity, so they stay null and their getters return
     * empty values.
     */
    public FamilyChild(DBFamilyChild familyChild){
        this.objectId = familyChild.getObjectId();
        this.firstName = familyChild.getFirstName();
        this.lastName = familyChild.getLastName();
        this.middleInitial = familyChild.getMiddleInitial();
        this.gender = familyChild.getGender();
        this.pictureUrl = familyChild.getPictureUrl();
        this.birthday = familyChild.getBirthday();
        this.isActive = familyChild.getActive();
    }

    public void setExpend(@Nullable Boolean expend) { this.expend = expend; }

    @Nullable
    public Boolean getExpend() { return expend; }

    public String getObjectId() {
        if(objectId != null){
            return objectId;
        } else {
            return "";
        }
    }

    public String getFirstName() {
        if(firstName != null){
            return firstName;
        } else {
            return "";
        }
    }

    public String getLastName() {
        if(lastName != null){
            return lastName;
        } else {
            return "";
        }
    }

    public String getMiddleInitial() {
        if(middleInitial != null){
            return middleInitial;
        } else {
            return "";
        }
    }

    @Nullable
    public String getPictureUrl() {
        // An unset URL comes back as an empty string.
        if(pictureUrl != null){
            return pictureUrl;
        } else {
            return "";
        }
    }

    public String getGender() {
        if(gender != null){
            return gender;
        } else {
            return "";
        }
    }

    public String getBirthday() {
        if(birthday != null){
            return birthday;
        } else {
            return "";
        }
    }

    @Nullable
    public List<String> getTags() {
        if(tags != null){
            return tags;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * The empty list for a null field is new on each call and is not stored.
     */
    public List<Care> getCares() {
        if(cares != null){
            return cares;
        } else {
            return new ArrayList<>();
        }
    }

    public Boolean getActive() {
        return isActive;
    }

    @Nullable
    public String getNotes() {
        if( notes != null){
            return notes;
        } else {
            return "";
        }
    }

    /**
     * Only the fields the entity holds are written, so tags, notes and cares are dropped. Raw
     * fields are passed, so nulls stay null here rather than becoming empty strings.
     */
    public DBFamilyChild getDBFamilyChild() {
        DBFamilyChild dbFamilyChild = new DBFamilyChild();
        dbFamilyChild.setObjectId(this.objectId);
        dbFamilyChild.setFirstName(this.firstName);
        dbFamilyChild.setLastName(this.lastName);
        dbFamilyChild.setMiddleInitial(this.middleInitial);
        dbFamilyChild.setGender(this.gender);
        dbFamilyChild.setPictureUrl(this.pictureUrl);
        dbFamilyChild.setBirthday(this.birthday);
        dbFamilyChild.setActive(this.isActive);
        return dbFamilyChild;
    }

    /**
     * Scans families in order and returns the first one whose children include this id. The blank
     * Family's empty id means not found yet, and once a match sets a non-empty id the outer loop
     * stops. With no match, the blank Family is returned and its getObjectId is empty.
     */
    public Family getFamily() {
        Family currentFamily = new Family();
        for(Family family: SiteDataInfoResponse.currentFamilies){
            if(currentFamily.getObjectId().equals("")){
                for(FamilyChild child:family.getChildren()){
                    if(child.getObjectId().equals(this.objectId)){
                        currentFamily = family;
                        break;
                    }
                }
            } else {
                break;
            }
        }
        return currentFamily;
    }
}
