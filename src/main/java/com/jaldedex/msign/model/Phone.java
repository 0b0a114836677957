/*
 * Stores one phone entry as a type, a text and a primary flag, each with a plain getter and
 * setter; primary starts as false rather than null, though setPrimary may still store null.
 */
package com.jaldedex.msign.model;

import java.io.Serializable;

public class Phone implements Serializable {
    String type;
    String phoneText;
    Boolean primary = false;
    public String getType(){
        return type;
    }
    public String getPhoneText(){
        return phoneText;
    }
    public Boolean getPrimary(){
        return primary;
    }
    public void setType(String type){
        this.type = type;
    }
    public void setPhoneText(String phoneText){
        this.phoneText = phoneText;
    }
    public void setPrimary(Boolean primary){
        this.primary = primary;
    }

}
