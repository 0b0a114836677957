/*
 * Holds one weekly care schedule: an in and an out time string for each day from Monday to Sunday,
 * plus a calendar type, start and end dates, site and class names, and a care id. It is filled
 * from JSON by populateJSON, where the dates and names come as arguments and the rest from the
 * object, or copied from a DBSchedule; getDBSchedule copies every field back. getTotalCountOfTime
 * and getFirstDate read the fourteen day slots and treat null as an unset slot.
 */
package com.jaldedex.msign.model;

import com.google.gson.annotations.SerializedName;
import com.jaldedex.msign.dao.entity.DBSchedule;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Schedule implements Serializable {
    /**
     * Gson maps the JSON key "careScheduleId" to this field, the same key populateJSON reads.
     */
    @SerializedName("careScheduleId")
    private String objectId;
    private String calendarType;
    private String monIn;
    private String monOut;
    private String tueIn;
    private String tueOut;
    private String wedIn;
    private String wedOut;
    private String thuIn;
    private String thuOut;
    private String friIn;
    private String friOut;
    private String satIn;
    private String satOut;
    private String sunIn;
    private String sunOut;
    private String startDate;
    private String endDate;
    /**
     * Optional in JSON: populateJSON sets careId only when the key exists, otherwise it keeps its
     * previous value, which is null on a new object.
     */
    private String careId;
    private String siteName;
    private String scheduleClassName;

    /**
     * These four setters cover the fields that populateJSON takes as arguments rather than from
     * the JSON object.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
    public void setScheduleClassName(String scheduleClassName) {
        this.scheduleClassName = scheduleClassName;
    }
    public String getObjectId(){
        return objectId;
    }

    public String getWedOut(){
        return wedOut;
    }
    public String getWedIn(){
        return wedIn;
    }
    public String getTueOut() {
        return tueOut;
    }
    public String getTueIn() {
        return tueIn;
    }
    public String getThuOut(){
        return thuOut;
    }
    public String getThuIn(){
        return thuIn;
    }
    public String getSunOut(){
        return sunOut;
    }
    public String getSunIn(){
        return sunIn;
    }
    public String getScheduleClassName() {
        return scheduleClassName;
    }
    public String getSatOut(){
        return satOut;
    }
    public String getSatIn(){
        return satIn;
    }
    public String getMonOut(){
        return monOut;
    }
    public String getMonIn(){ return monIn; }
    public String getFriOut(){ return friOut; }
    public String getFriIn(){ return friIn; }
    public String getEndDate() { return endDate; }
    public String getSiteName() {
        return siteName;
    }
    public String getStartDate() {
        return startDate;
    }
    /**
     * The four arguments are stored before any JSON is read, so they stick even when parsing
     * fails. After that every key except careId is required: a missing one throws, the catch logs
     * it, and the slots after it keep their old values.
     */
    public void populateJSON(JSONObject obj, String startDate, String endDate, String siteName, String scheduleClassName) {
        try {
            this.startDate = startDate;
            this.endDate = endDate;
            this.siteName = siteName;
            this.scheduleClassName = scheduleClassName;
            objectId = obj.getString("careScheduleId");
            // has() guards the optional key, so a schedule without careId does not abort the
            // remaining reads.
            if(obj.has("careId")) {
                careId = obj.getString("careId");
            }
            calendarType = obj.getString("calendarType");
            monIn = obj.getString("monIn");
            monOut = obj.getString("monOut");
            tueIn = obj.getString("tueIn");
            tueOut = obj.getString("tueOut");
            wedIn = obj.getString("wedIn");
            wedOut = obj.getString("wedOut");
            thuIn = obj.getString("thuIn");
            thuOut = obj.getString("thuOut");
            friIn = obj.getString("friIn");
            friOut = obj.getString("friOut");
            satIn = obj.getString("satIn");
            satOut = obj.getString("satOut");
            sunIn = obj.getString("sunIn");
            sunOut = obj.getString("sunOut");
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }


    public Schedule() {}

    /**
     * Copies every field that getDBSchedule writes, careId included.
     */
    public Schedule(DBSchedule schedule) {
        objectId = schedule.getObjectId();
        calendarType = schedule.getCalendarType();
        monIn = schedule.getMonIn();
        monOut = schedule.getMonOut();
        tueIn = schedule.getTueIn();
        tueOut = schedule.getTueOut();
        wedIn = schedule.getWedIn();
        wedOut = schedule.getWedOut();
        thuIn = schedule.getThuIn();
        thuOut = schedule.getThuOut();
        friIn = schedule.getFriIn();
        friOut = schedule.getFriOut();
        satIn = schedule.getSatIn();
        satOut = schedule.getSatOut();
        sunIn = schedule.getSunIn();
        sunOut = schedule.getSunOut();
        startDate = schedule.getStartDate();
        endDate = schedule.getEndDate();
        siteName = schedule.getSiteName();
        scheduleClassName = schedule.getScheduleClassName();
        careId = schedule.getCareId();
    }

    /**
     * Builds a new entity on each call, with every field, careId included, copied as is.
     */
    public DBSchedule getDBSchedule() {
        DBSchedule dbSchedule = new DBSchedule();
        dbSchedule.setObjectId(objectId);
        dbSchedule.setCalendarType(calendarType);
        dbSchedule.setMonIn(monIn);
        dbSchedule.setMonOut(monOut);
        dbSchedule.setTueIn(tueIn);
        dbSchedule.setTueOut(tueOut);
        dbSchedule.setWedIn(wedIn);
        dbSchedule.setWedOut(wedOut);
        dbSchedule.setThuIn(thuIn);
        dbSchedule.setThuOut(thuOut);
        dbSchedule.setFriIn(friIn);
        dbSchedule.setFriOut(friOut);
        dbSchedule.setSatIn(satIn);
        dbSchedule.setSatOut(satOut);
        dbSchedule.setSunIn(sunIn);
        dbSchedule.setSunOut(sunOut);
        dbSchedule.setStartDate(startDate);
        dbSchedule.setEndDate(endDate);
        dbSchedule.setSiteName(siteName);
        dbSchedule.setScheduleClassName(scheduleClassName);
        dbSchedule.setCareId(careId);
        return dbSchedule;
    }

    /**
     * Counts the non-null in and out slots over the seven days, giving 0 to 14. getString in
     * populateJSON returns a string or throws, so a slot stays null only if it was never reached
     * or came as null from a DBSchedule. A schedule with only monIn and monOut set gives 2.
     */
    public int getTotalCountOfTime() {
        int count = 0;
        if (monIn != null) {
            count += 1;
        }
        if (monOut != null) {
            count += 1;
        }
        if (tueIn != null) {
            count += 1;
        }
        if (tueOut != null) {
            count += 1;
        }
        if (wedIn != null) {
            count += 1;
        }
        if (wedOut != null) {
            count += 1;
        }
        if (thuIn != null) {
            count += 1;
        }
        if (thuOut != null) {
            count += 1;
        }
        if (friIn != null) {
            count += 1;
        }
        if (friOut != null) {
            count += 1;
        }
        if (satIn != null) {
            count += 1;
        }
        if (satOut != null) {
            count += 1;
        }
        if (sunIn != null) {
            count += 1;
        }
        if (sunOut != null) {
            count += 1;
        }
        return count;
    }

    /**
     * Returns the first non-null in time from Monday to Sunday and ignores out times. If only
     * wedIn and friIn are set it returns wedIn, and with no in time set it returns an empty
     * string.
     */
    public String getFirstDate() {
        if (monIn != null) {
            return monIn;
        }
        if (tueIn != null) {
            return tueIn;
        }
        if (wedIn != null) {
            return wedIn;
        }
        if (thuIn != null) {
            return thuIn;
        }
        if (friIn != null) {
            return friIn;
        }
        if (satIn != null) {
            return satIn;
        }
        if (sunIn != null) {
            return sunIn;
        }
        return "";
    }

    public String getCalendarType() { return calendarType; }
    public String getCareId() {
        return careId;
    }
}
