/*
 * Holds one sign-in and sign-out pair with an object id as plain strings.
 */
package com.jaldedex.msign.dao.entity;

public class DBAttendanceTime {
    /**
     * All three fields start as "" rather than null, so an instance from the no-argument
     * constructor returns empty strings from its getters.
     */
    String objectId = "";
    String signIn = "";
    String signOut = "";

    public DBAttendanceTime() {
    }

    /**
     * Values are stored as given, so a null passed here replaces the "" default.
     */
    public DBAttendanceTime(String objectId, String signIn, String signOut) {
        this.objectId = objectId;
        this.signIn = signIn;
        this.signOut = signOut;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getSignOut() {
        return signOut;
    }

    public String getSignIn() {
        return signIn;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setSignIn(String signIn) {
        this.signIn = signIn;
    }

    public void setSignOut(String signOut) {
        this.signOut = signOut;
    }
}
