/*
 * Carries one message for a family: id, absence flag and comment, attendance date, message text,
 * date, id and type, and sign-in and sign-out values. No constructor or setter here assigns the
 * fields, so every value comes from outside this class.
 */
package com.jaldedex.msign.model;

import java.io.Serializable;

public class FamilyMessage implements Serializable{
    String objectID;
    Boolean isAbsence;
    String absenceComment;
    String attendanceDate;
    String message;
    String msgDate;
    String msgId;
    String msgType;
    String signIn;
    String signOut;

    public String getObjectID() {
        return objectID;
    }

    public Boolean getAbsence() {
        return isAbsence;
    }

    public String getAbsenceComment() {
        return absenceComment;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public String getMessage() {
        return message;
    }

    public String getMsgDate() {
        return msgDate;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    /**
     * Only sign-in and sign-out turn null into an empty string; the other getters can return null.
     */
    public String getSignIn() {
        if(signIn != null){
            return signIn;
        } else {
            return "";
        }
    }

    public String getSignOut() {
        if(signOut != null){
            return signOut;
        } else {
            return "";
        }
    }

}
