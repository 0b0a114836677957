/*
 * Holds a classroom as an object id and a name, exposed both as public fields and through getters
 * and setters.
 */
package com.jaldedex.msign.dao.entity;

import java.io.Serializable;

public class DBClassroom implements Serializable {

    public String objectId;

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setClassroomname(String classroomname) {
        this.classroomname = classroomname;
    }

    public String classroomname;

    /**
     * Leaves both fields null until they are set.
     */
    public DBClassroom(){}

    public DBClassroom(String objectId, String classroomname) {
        this.objectId = objectId;
        this.classroomname = classroomname;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getClassroomname() {
        return classroomname;
    }
}
