/*
 * Models one child's attendance for a single day at a site and classroom: whether it is an
 * absence, its reason or comment, a list of sign-in/sign-out time pairs and the sign types
 * recorded. The two generate methods turn the time pairs and types into plain lists, with the
 * times reduced to maps of id, sign-in and sign-out clock values. Site id and object id come from
 * the site cache when the two-argument constructor is used.
 */
package com.jaldedex.msign.model;

import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Attendance implements Serializable {
    String objectId = "";
    String attendancedateid = "";    //父天 ID
    String customerid = "";
    String siteid = "";
    String classroomid = "";
    String childid = "";             //孩子 ID
    String attendancedate = "";      //考勤日期 yyyyMMdd
    Boolean isabsence = false;       //是否是 Absence 标记
    String absencetype = "";         //Absence 原因
    String comment = "";             //非 Absence 的考勤备注
    ArrayList<AttendanceTime> attendancetimes = new ArrayList<>();//考勤时间表
    ArrayList<String> attendancetypes = new ArrayList<>();//考勤签到、签离等
    String userId = "";//签到、签离等操作发生的用户ID

    public void saveAttendance(){
    }
    public Attendance() {
    }

    public Attendance(String _line_id, String date) {
        objectId = CacheUtils.getSiteData("siteId")+"-"+_line_id+"-"+date;
        siteid = CacheUtils.getSiteData("siteId");
        attendancedate = TimeUtils.dateToString(new Date(),"yyyyMMdd");
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public void setChildid(String childid) {
        this.childid = childid;
    }

    public void setAbsencetype(String absencetype) {
        this.absencetype = absencetype;
    }

    public void setAttendancedate(String attendancedate) {
        this.attendancedate = attendancedate;
    }

    public void setAttendancedateid(String attendancedateid) {
        this.attendancedateid = attendancedateid;
    }

    public void setAttendancetimes(ArrayList<AttendanceTime> attendancetimes) {
        this.attendancetimes = attendancetimes;
    }

    public void setAttendancetypes(ArrayList<String> attendancetypes) {
        this.attendancetypes = attendancetypes;
    }

    public void setClassroomid(String classroomid) {
        this.classroomid = classroomid;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public void setIsabsence(Boolean isabsence) {
        this.isabsence = isabsence;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getSiteid() {
        return siteid;
    }

    public String getChildid() {
        return childid;
    }

    /**
     * A null list yields a fresh empty list that is not stored, so items added to it are lost;
     * otherwise the stored list itself is returned and edits to it change this record.
     */
    public List<AttendanceTime> getAttendancetimes() {
        return attendancetimes==null?new ArrayList<AttendanceTime>():attendancetimes;
    }

    public List<String> getAttendancetypes() {
        return attendancetypes==null?new ArrayList<String>():attendancetypes;
    }

    public String getAbsencetype() {
        return absencetype;
    }

    public String getAttendancedate() {
        return attendancedate;
    }

    public String getAttendancedateid() {
        return attendancedateid;
    }

    public String getClassroomid() {
        return classroomid;
    }

    public String getComment() {
        return comment;
    }

    public String getCustomerid() {
        return customerid;
    }

    public Boolean getIsabsence() {
        return isabsence;
    }

    /**
     * Builds one map per time pair with the keys attendancetimeid, signin and signout. A sign
     * value is converted to HHmmss only when it is longer than 12 characters, so a value holding
     * only a date, or nothing, gives an empty string. It walks the field directly rather than the
     * null-safe getter, so attendancetimes must be non-null here.
     */
    public ArrayList generateAttendanceTimesDictionaryArray(){

        ArrayList attendances = new ArrayList();
        for (AttendanceTime time : attendancetimes) {
            Map<String, String> attendance = new HashMap<>();
            attendance.put("attendancetimeid", time.getAttendancetimeid());
            if (time.getSignin()!= null && !time.getSignin().equals("") && time.getSignin().length()>12) {
                attendance.put("signin", TimeUtils.dateToString(TimeUtils.timeStringToDate(time.getSignin()),"HHmmss"));
            } else {
                attendance.put("signin", "");
            }
            if (time.getSignout()!= null && !time.getSignout().equals("")  && time.getSignout().length()>12) {
                attendance.put("signout", TimeUtils.dateToString(TimeUtils.timeStringToDate(time.getSignout()),"HHmmss"));
            } else {
                attendance.put("signout", "");
            }
            attendances.add(attendance);

        }
        return attendances;
    }

    /**
     * Returns a new list holding the same type strings, so changes to the result leave this
     * record's list untouched; the field must be non-null.
     */
    public ArrayList generateAttendanceTypeStringArray(){

        ArrayList attendancetypes = new ArrayList();
        for (String attendancetype : this.attendancetypes) {
            attendancetypes.add(attendancetype);
        }
        return attendancetypes;
    }

}
