/*
 * Holds one contact's name, relationship, pin code, contact methods, and separate work and home
 * phone lists, each list starting empty.
 */
package com.jaldedex.msign.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Contact implements Serializable{
    String name = "";
    String relationship = "";
    String pinCode = "";
    List<String> contactMethods;
    List<Phone> workPhoneList;
    List<Phone> homePhoneList;

    /**
     * The lists start empty so the getters can return them directly, though setters may later
     * replace them with null.
     */
    public Contact() {
        this.contactMethods = new ArrayList<>();
        this.workPhoneList = new ArrayList<>();
        this.homePhoneList = new ArrayList<>();
    }
    public String getName() {
        return name;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getRelationship() {
        return relationship;
    }
    /**
     * A null list yields a fresh empty list that is not stored, so items added to it are lost.
     */
    public List<Phone> getHomePhoneList() {
        if(homePhoneList != null){
            return homePhoneList;
        } else {
            return new ArrayList<Phone>();
        }
    }
    public List<Phone> getWorkPhoneList() {
        if(workPhoneList != null){
            return workPhoneList;
        } else {
            return new ArrayList<Phone>();
        }
    }
    /**
     * Returns at most two phones: the first home phone, then the first work phone, skipping any
     * list that is null or empty. For example, two home phones and one work phone give [home1,
     * work1].
     */
    public List<Phone> getPhoneList() {
        List<Phone> allPhoneList = new ArrayList<>();
        if(homePhoneList != null && homePhoneList.size() != 0){
            allPhoneList.add(homePhoneList.get(0));
        }
        if(workPhoneList != null && workPhoneList.size() != 0){
            allPhoneList.add(workPhoneList.get(0));
        }
        return allPhoneList;
    }
    public List<String> getContactMethods() {
        if(contactMethods != null){
            return contactMethods;
        } else {
            return new ArrayList<String>();
        }
    }
    public void setName(String name) {
        this.name = name;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
    /**
     * Stores the caller's list itself, so later changes by the caller show through
     * getContactMethods.
     */
    public void setContactMethods(List<String> contactMethods) {
        this.contactMethods = contactMethods;
    }
    public void setHomePhoneList(List<Phone> homePhoneList) {
        this.homePhoneList = homePhoneList;
    }
    public void setWorkPhoneList(List<Phone> workPhoneList) {
        this.workPhoneList = workPhoneList;
    }
}
