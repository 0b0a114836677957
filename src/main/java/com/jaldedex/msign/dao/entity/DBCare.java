/*
 * Holds one care period for a child as public fields with getters and setters: dates as strings,
 * site and classroom ids and names, an int weekDays, a nullable Boolean status and a list of
 * Schedule objects. getSchedules returns a fresh empty list when none was set. Items added to that
 * returned list are not kept, and setSchedules must be used to store a list.
 */
package com.jaldedex.msign.dao.entity;

import com.jaldedex.msign.model.Schedule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DBCare implements Serializable {
    /**
     * Sets every field except schedules, which stays null until setSchedules is called.
     */
    public DBCare(String objectId, String startDate, String endDate, int weekDays, String siteId, String siteName, String classroom, String classroomId, Boolean status) {
        this.objectId = objectId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.weekDays = weekDays;
        this.siteId = siteId;
        this.siteName = siteName;
        this.classroom = classroom;
        this.classroomId = classroomId;
        this.status = status;
    }

    public DBCare() {
    }

    public String objectId;
    public String startDate;
    public String endDate;
    public String siteId;
    public String classroom;

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setSchedules(List<Schedule> schedules) {
        this.schedules = schedules;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setWeekDays(int weekDays) {
        this.weekDays = weekDays;
    }

    /**
     * Primitive int, so it defaults to 0 with the no-argument constructor and, unlike status, can
     * never be null.
     */
    public int weekDays;
    public String siteName;
    public String classroomId;
    /**
     * Boxed Boolean that can be null; unboxing it straight from getStatus would throw in that
     * case.
     */
    public Boolean status;
    public List<Schedule> schedules;

    public String getObjectId() {
        return objectId;
    }

    public Boolean getStatus() {
        return status;
    }

    public int getWeekDays() {
        return weekDays;
    }

    /**
     * Returns a new empty ArrayList on each call while schedules is null.
     */
    public List<Schedule> getSchedules() {
        return schedules == null ? new ArrayList<>() : schedules;
    }

    public String getClassroom() {
        return classroom;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getStartDate() {
        return startDate;
    }
}
