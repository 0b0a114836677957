/*
 * Holds a sign type as an object id plus name and value strings, exposed both as public fields and
 * through getters and setters, and can be passed with Java serialization.
 */
package com.jaldedex.msign.dao.entity;

import java.io.Serializable;

public class DBAttendanceType implements Serializable {

    /**
     * Argument order is objectId, name, value; the no-argument constructor leaves all three null.
     */
    public DBAttendanceType(String objectId, String signtypename, String signtypevalue) {
        this.objectId = objectId;
        this.signtypename = signtypename;
        this.signtypevalue = signtypevalue;
    }
    public DBAttendanceType() {
    }

    public String objectId;
    public String signtypename;
    public String getObjectId() {
        return objectId;
    }

    public String getSigntypename() {
        return signtypename;
    }

    public String getSigntypevalue() {
        return signtypevalue;
    }

    /**
     * Declared after the getters but still an ordinary public field that the constructor sets.
     */
    public String signtypevalue;
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setSigntypename(String signtypename) {
        this.signtypename = signtypename;
    }

    public void setSigntypevalue(String signtypevalue) {
        this.signtypevalue = signtypevalue;
    }
}
