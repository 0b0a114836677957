/*
 * Bundles a family id with its attendance entries by date and its push messages; both list getters
 * return a new empty list when the field is null.
 */
package com.jaldedex.msign.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FamilyParentMessage implements Serializable{
    String familyId;
    List<DateMessage> attendances;
    List<FamilyMessage> pushMessages;
    public String getFamilyId() {
        return familyId;
    }

    public List<DateMessage> getAttendances() {
        if(attendances != null){
            return attendances;
        } else {
            return new ArrayList<DateMessage>();
        }
    }
    public List<FamilyMessage> getPushMessages() {
        if(pushMessages != null){
            return pushMessages;
        } else {
            return new ArrayList<FamilyMessage>();
        }
    }
}
