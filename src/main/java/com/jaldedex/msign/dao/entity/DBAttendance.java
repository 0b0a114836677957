/*
 * Holds one attendance record as plain public fields with getters and setters and can be passed
 * with Java serialization. The list getters return a fresh empty ArrayList when the field is null,
 * so callers can iterate without a null check. Items added to such a returned list are not stored,
 * and setAttendanceTimes or setAttendanceTypes must be used instead.
 */
package com.jaldedex.msign.dao.entity;

import com.jaldedex.msign.model.AttendanceTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DBAttendance implements Serializable {
    /**
     * Set by the ten-argument constructor or setCustomerId; it stays null after the no-argument
     * constructor.
     */
    public String customerId;

    public DBAttendance() {}

    public String objectId;
    public String siteId;
    public String userId;
    public String childId;
    public String classroomId;
    public String attendanceDate;
    /**
     * Boxed Boolean, so it can be null as well as true or false; unboxing a null through
     * getAbsence in a boolean context throws NullPointerException.
     */
    public Boolean isAbsence;
    public String comment;
    public String absenceType;

    /**
     * Neither list is set by either constructor; both start null until their setter runs.
     */
    public List<AttendanceTime> attendanceTimes;
    public List<String> attendanceTypes;

    public String getAbsenceType() {
        return absenceType;
    }

    public void setAbsenceType(String absenceType) {
        this.absenceType = absenceType;
    }

    public void setAttendanceTimes(List<AttendanceTime> attendanceTimes) {
        this.attendanceTimes = attendanceTimes;
    }

    public void setAttendanceTypes(List<String> attendanceTypes) {
        this.attendanceTypes = attendanceTypes;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * Parameter order differs from field order: classroomId comes before childId, and userId comes
     * last, after absenceType, so positional callers must follow this signature.
     */
    public DBAttendance(String objectId, String customerId, String siteId, String classroomId, String childId,
            String attendanceDate, Boolean isAbsence, String comment,String absenceType, String userId) {
        this.objectId = objectId;
        this.customerId = customerId;
        this.siteId = siteId;
        this.childId = childId;
        this.classroomId = classroomId;
        this.attendanceDate = attendanceDate;
        this.isAbsence = isAbsence;
        this.comment = comment;
        this.absenceType = absenceType;
        this.userId = userId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public Boolean getAbsence() {
        return isAbsence;
    }

    public String getChildId() {
        return childId;
    }

    public String getUserId() {
        return userId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getComment() {
        return comment;
    }

    public String getClassroomId() {
        return classroomId;
    }

    /**
     * When the field is null, each call returns a new empty list, so two calls do not return the
     * same object.
     */
    public List<AttendanceTime> getAttendanceTimes() {
        return attendanceTimes == null ? new ArrayList<>() : attendanceTimes;
    }

    public List<String> getAttendanceTypes() {
        return attendanceTypes == null ? new ArrayList<>() : attendanceTypes;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public void setAbsence(Boolean absence) {
        isAbsence = absence;
    }


    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }
}
